/*
 * A BorderLayout whose NORTH and SOUTH regions take several components, stacked top to bottom.
 */
package IC_Layouts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;

/**
 * BorderLayout's own NORTH and SOUTH slots stay empty, because addLayoutComponent diverts those
 * constraints into the two lists below; getLayoutComponent(NORTH) therefore returns null even when
 * stacked north components exist.
 */
public class MultiBorderLayout extends BorderLayout {

	private static final long serialVersionUID = 1L;

	/**
	 * Components in the order they were added; the north ones are stacked downward from the top.
	 */
	private final ArrayList<Component> north = new ArrayList<>();
	private final ArrayList<Component> south = new ArrayList<>();

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		if (NORTH.equals(constraints)) {
			north.add(comp);
		} else if (SOUTH.equals(constraints)) {
			south.add(comp);
		} else {
			super.addLayoutComponent(comp, constraints);
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// A component is removed from both lists and from the superclass, so it is forgotten
		// wherever it was registered.
		north.remove(comp);
		south.remove(comp);
		super.removeLayoutComponent(comp);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		// The superclass size covers the west, center and east regions plus insets; each stacked
		// component adds its height and may widen the result. For example, a 200x100 base with
		// north rows 20 and 30 high gives 200x150.
		Dimension size = super.preferredLayoutSize(target);
		for (Component c : north) {
			size.height += c.getPreferredSize().height;
			size.width = Math.max(size.width, c.getPreferredSize().width);
		}
		for (Component c : south) {
			size.height += c.getPreferredSize().height;
			size.width = Math.max(size.width, c.getPreferredSize().width);
		}
		return size;
	}

	@Override
	public void layoutContainer(Container target) {
		// Holding the tree lock, as AWT layouts do, keeps the component hierarchy from changing
		// while bounds are set.
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int width = target.getWidth() - insets.left - insets.right;
			int top = insets.top;
			for (Component c : north) {
				int h = c.getPreferredSize().height;
				c.setBounds(insets.left, top, width, h);
				top += h;
			}
			int bottom = target.getHeight() - insets.bottom;
			// South is filled from the last added upward, so the first added south component ends
			// up topmost and the top-to-bottom order matches the add order.
			for (int i = south.size() - 1; i >= 0; i--) {
				int h = south.get(i).getPreferredSize().height;
				bottom -= h;
				south.get(i).setBounds(insets.left, bottom, width, h);
			}
			// The remaining regions are laid out by BorderLayout inside what is left.
			Insets inner = new Insets(top, insets.left, target.getHeight() - bottom, insets.right);
			layoutInside(target, inner);
		}
	}

	/**
	 * West and east get their preferred widths and the full height left between the stacks, and
	 * center takes the rest. For example, a 400 wide area with west 50 and east 80 gives center x
	 * 50, width 270.
	 */
	private void layoutInside(Container target, Insets inner) {
		int x = inner.left, y = inner.top;
		int w = target.getWidth() - inner.left - inner.right, h = target.getHeight() - inner.top - inner.bottom;
		Component west = getLayoutComponent(WEST), east = getLayoutComponent(EAST), center = getLayoutComponent(CENTER);
		if (west != null) {
			int ww = west.getPreferredSize().width;
			west.setBounds(x, y, ww, h);
			x += ww;
			w -= ww;
		}
		if (east != null) {
			int ew = east.getPreferredSize().width;
			east.setBounds(x + w - ew, y, ew, h);
			w -= ew;
		}
		if (center != null) {
			center.setBounds(x, y, w, h);
		}
	}
}
