/*
 * Stand-in for the Places SDK's AutocompleteActivityMode. Not the real library.
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN
}
