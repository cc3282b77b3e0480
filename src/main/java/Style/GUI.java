/*
 * Supplies fixed-size spacers and glue for Swing Box-style layouts, plus preferred sizes for short
 * text fields, so panels share the same gaps.
 */
package Style;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;

public class GUI {

	/**
	 * Gap sizes are in pixels. Each rigid area is zero in the other dimension, so it adds space
	 * along one axis only.
	 */
	private static final int VERYSMALLSPACING = 2;
	private static final int SMALLSPACING = 5;
	private static final int NORMALSPACING = 10;
	
	public static Component createVerySmallVerticalSpacing(){
		return Box.createRigidArea(new Dimension(0, VERYSMALLSPACING));
	}
	
	public static Component createSmallVerticalSpacing(){
		return Box.createRigidArea(new Dimension(0, SMALLSPACING));
	}
	
	public static Component createVerticalSpacing(){
		return Box.createRigidArea(new Dimension(0, NORMALSPACING));
	}
	
	/**
	 * Glue, unlike the rigid areas, stretches to absorb leftover space, pushing neighbouring
	 * components apart or to one side.
	 */
	public static Component createVerticalGlue(){
		return Box.createVerticalGlue();
	}
	
	public static Component createVerySmallHorizontalSpacing(){
		return Box.createRigidArea(new Dimension(VERYSMALLSPACING,0));
	}
	
	public static Component createSmallHorizontalSpacing(){
		return Box.createRigidArea(new Dimension(SMALLSPACING, 0));
	}
	
	public static Component createHorizontalSpacing(){
		return Box.createRigidArea(new Dimension(NORMALSPACING, 0));
	}
	
	public static Component createHorizontalGlue(){
		return Box.createHorizontalGlue();
	}
	
	/**
	 * A new Dimension is returned on each call, so a caller changing it affects no other field.
	 */
	public static Dimension getSizeStringTextField(){
		return new Dimension(100, 20);
	}
	
	public static Dimension getSizeIntTextField(){
		return new Dimension(50, 20);
	}
}
