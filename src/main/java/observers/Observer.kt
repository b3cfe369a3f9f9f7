/*
 * Declares Observer and its nested Listener, both extending Notifiable.
 */
package observers

public interface Observer : Notifiable {
    public interface Listener : Notifiable
}
