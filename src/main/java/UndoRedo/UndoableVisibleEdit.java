/*
 * Records one visibility toggle of a URI item as a Swing undoable edit that holds the before and
 * after flags. Undo and redo first let the base class check and flip its done state, then apply
 * the stored flag through setNewVisible.
 */
package UndoRedo;

import WelmeTec.URI_Item;

import javax.swing.undo.AbstractUndoableEdit;

public class UndoableVisibleEdit extends AbstractUndoableEdit{

	private static final long serialVersionUID = 7613474762386430055L;
	private URI_Item itemObject;
	private boolean oldVisible;
	private boolean newVisible;
	/**
	 * Returned as given by isSignificant, so an UndoManager can group a false edit with the next
	 * significant one.
	 */
	private boolean isSignificant;
	
	/**
	 * Constructs an UndoableVisibleEdit to allow tracking the visibility changes
	 * of a URI-Item in the URI-Board
	 * 
	 * @param itemObject
	 * 			Reference to the concerning URI-Item
	 * @param oldVisible
	 * 			Old visibility of the URI-Item
	 * @param newVisible
	 * 			New visibility of the URI-Item
	 * @param isSignificant
	 * 			Value reported by isSignificant() for this edit
	 */
	public UndoableVisibleEdit(URI_Item itemObject,
			boolean oldVisible, boolean newVisible, boolean isSignificant){
		this.itemObject = itemObject;
		this.oldVisible = oldVisible;
		this.newVisible = newVisible;
		this.isSignificant = isSignificant;
	}
	
	@Override
	public String getPresentationName(){
		return "Visible change of URI Item";
	}
	
	@Override
	public boolean isSignificant(){
		return isSignificant;
	}
	
	@Override
	public void redo(){
		super.redo();
		itemObject.setNewVisible(newVisible);
	}
	
	@Override
	public void undo(){
		super.undo();
		itemObject.setNewVisible(oldVisible);
	}
}
