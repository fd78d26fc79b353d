package com.wg.framework.model;

/*Marker interface for data models*/
public interface Listable {
}
