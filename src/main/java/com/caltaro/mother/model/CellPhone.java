/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.caltaro.mother.model;

public class CellPhone {

	
	
}
