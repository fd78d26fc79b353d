/*
 * An empty interface with no members, declared under a marker-style name.
 */
package com.pelridor.Interface;

public interface Parent {

}
