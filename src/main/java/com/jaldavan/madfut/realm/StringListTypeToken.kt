package com.jaldavan.madfut.realm

import java.util.ArrayList

import Y4.a_2

/**
 * Subclassing keeps ArrayList<String> in the generic superclass signature, so it survives erasure
 * at runtime.
 */
class StringListTypeToken : a_2<ArrayList<String>>()
