package com.telvelia.camkeeper;

import java.io.Serializable;

/**
 * The dewarp view of a fisheye camera (a layout's PTZOption): render applies it, and
 * getFisheyeOption reads the renderer's current one back. Kept with the layout, so serializable.
 */
public class FisheyeOption implements Serializable {
	public int dewarpType;
	public int mountType;
	public float pan;
	public float tilt;
	public float zoom = 1.0f;
}
