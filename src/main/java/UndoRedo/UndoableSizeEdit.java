/*
 * Records one resize of a URI item as a Swing undoable edit that holds the item and both
 * dimensions. Undo and redo first let the base class check and flip its done state, then apply the
 * stored size through setNewSize.
 */
package UndoRedo;

import WelmeTec.URI_Item;

import java.awt.Dimension;

import javax.swing.undo.AbstractUndoableEdit;

public class UndoableSizeEdit extends AbstractUndoableEdit{

	private static final long serialVersionUID = 6118086934113340079L;
	private URI_Item itemObject;
	private Dimension oldSize;
	private Dimension newSize;
	private boolean isSignificant;
	
	/**
	 * Constructs an UndoableSizeEdit to allow tracking the Size changes
	 * of a URI-Item in the URI-Board
	 * 
	 * @param itemObject
	 * 			Reference to the concerning URI-Item
	 * @param oldSize
	 * 			Old size of the URI-Item
	 * @param newSize
	 * 			New size of the URI-Item
	 * @param isSignificant
	 * 			Value reported by isSignificant() for this edit
	 */
	public UndoableSizeEdit(URI_Item itemObject,
			Dimension oldSize, Dimension newSize, boolean isSignificant){
		this.itemObject = itemObject;
		this.oldSize = oldSize;
		this.newSize = newSize;
		this.isSignificant = isSignificant;
	}
	
	@Override
	public String getPresentationName(){
		return "Size change of URI Item";
	}
	
	@Override
	public boolean isSignificant(){
		return isSignificant;
	}
	
	@Override
	public void redo(){
		super.redo();
		itemObject.setNewSize(newSize);
	}
	
	@Override
	public void undo(){
		super.undo();
		// The base call comes first, so undoing an edit that is already undone throws
		// CannotUndoException before the item's size is touched.
		itemObject.setNewSize(oldSize);
	}
}
