/*
 * Declares a TypeToken whose ArrayList<String> argument stays recorded in its superclass
 * signature.
 */
package com.jaldavan.madfut.realm

import java.util.ArrayList

import app.typeref.TypeToken

class StringListTypeToken : TypeToken<ArrayList<String>>()
