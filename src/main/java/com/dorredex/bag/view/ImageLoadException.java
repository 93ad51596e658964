/*
 * Checked exception with no message or cause, named for failed image loads.
 */
package com.dorredex.bag.view;

class ImageLoadException extends Exception {

	private static final long serialVersionUID = 7901442341329388943L;

	ImageLoadException() {
		super();
	}
}
