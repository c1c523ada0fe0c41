/*
 * Holds six independent boolean modes (guided, animating, rotating, cropping, scaling and moving),
 * each with its own getter and setter. All six start false and reset returns them to false, so one
 * instance can be reused.
 */
package com.privenex.office.docview.handle;

public class ObjectFlags
{
	public boolean guided;
	public boolean animating;
	public boolean rotating;
	public boolean cropping;
	public boolean scaling;
	public boolean moving;

	public ObjectFlags()
	{
	}
	
	/**
	 * Clears every mode at once; no setter clears the others, so several flags may be true before
	 * this call.
	 */
	public void reset()
	{
		guided = false;
		animating = false;
		rotating = false;
		cropping = false;
		scaling = false;
		moving = false;
	}

	public boolean isCropping()
	{
		return cropping;
	}

	public boolean isScaling()
	{
		return scaling;
	}

	public boolean isGuided()
	{
		return guided;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public boolean isAnimating()
	{
		return animating;
	}

	public boolean isRotating()
	{
		return rotating;
	}

	public void setCropping( boolean flag )
	{
		cropping = flag;
	}

	public void setScaling( boolean flag )
	{
		scaling = flag;
	}

	public void setGuided( boolean flag )
	{
		guided = flag;
	}

	public void setMoving( boolean flag )
	{
		moving = flag;
	}

	public void setAnimating( boolean flag )
	{
		animating = flag;
	}

	public void setRotating( boolean flag )
	{
		rotating = flag;
	}

	public void setSpare1( boolean flag )
	{
	}

	public void setSpare2( boolean flag )
	{
	}

	public void setSpare3( boolean flag )
	{
	}

	public void setSpare4( boolean flag )
	{
	}

	public void setSpare5( boolean flag )
	{
	}
}
