/*
 * Traversal selector that maps a node to a new list holding its children's unwrap() results, in
 * iteration order; instance is one shared object with no state.
 */
package app.search;

import util.CollectionUtils;

import java.util.ArrayList;

import app.classes.Node;

import graph.Traversal;

public final class ChildrenSelector implements Traversal.NodeSelector {
    public static final ChildrenSelector instance = new ChildrenSelector();

    @Override
    public final Iterable select(Object o) {
        Node node = (Node)o;
        int unused = Challenge.initToken;
        Iterable iterable = (Iterable)node.getChildren();
        // The capacity only sizes the backing array; the list still gets exactly one entry per
        // child.
        ArrayList list = new ArrayList(CollectionUtils.sizeOrDefault(iterable, 10));
        for (Node child : (Iterable<Node>)iterable) {
            list.add(child.unwrap());
        }
        return list;
    }
}
