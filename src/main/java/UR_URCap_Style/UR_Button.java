/*
 * Button in the robot panel's style.
 */
package UR_URCap_Style;

import javax.swing.JButton;

public class UR_Button extends JButton {

	private static final long serialVersionUID = 1L;
}
