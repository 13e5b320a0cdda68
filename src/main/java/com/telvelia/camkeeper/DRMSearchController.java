/*
 * Holds a delegate reference, a search timeout that defaults to 10, and a private DRMTask slot.
 */
package com.telvelia.camkeeper;

public class DRMSearchController {
	
	public interface Delegate {
	}
	
	//Member Variables
	public DRMSearchController.Delegate delegate = null;
	public int searchTimeout = 10;
	private DRMTask searchTask = null;	
    
}
