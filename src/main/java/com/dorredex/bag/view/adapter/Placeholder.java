/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dorredex.bag.view.adapter;

class Placeholder {
}
