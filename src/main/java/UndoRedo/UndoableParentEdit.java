/*
 * Records one reparenting of a URI item as a Swing undoable edit, keeping the old and new parent
 * IDs as strings. Undo and redo do not set the item directly. After the base class checks and
 * updates its done state, they pass the item, its ID and the stored parent to the contribution's
 * applyParentIDChange.
 */
package UndoRedo;

import URI_Builder.URI_Builder_contribution;

import WelmeTec.URI_Item;

import javax.swing.undo.AbstractUndoableEdit;

public class UndoableParentEdit extends AbstractUndoableEdit{

	private static final long serialVersionUID = -2581623077874233819L;
	private URI_Builder_contribution contribution;
	private URI_Item itemObject;
	private String oldParent;
	private String newParent;
	private boolean isSignificant;
	
	/**
	 * Constructs an UndoableParentEdit to allow tracking the parent changes
	 * of a URI-Item in the URI-Board
	 * 
	 * @param itemObject
	 * 			Reference to the concerning URI-Item
	 * @param oldParent
	 * 			Old parent of the URI-Item (as String)
	 * @param newParent
	 * 			New parent of the URI-Item (as String)
	 * @param isSignificant
	 * 			Value reported by isSignificant() for this edit
	 * @param contribution
	 * 			Contribution that applies the parent change
	 */
	public UndoableParentEdit(URI_Item itemObject,
			String oldParent, String newParent, boolean isSignificant, URI_Builder_contribution contribution){
		this.contribution = contribution;
		this.itemObject = itemObject;
		this.oldParent = oldParent;
		this.newParent = newParent;
		this.isSignificant = isSignificant;
	}
	
	@Override
	public String getPresentationName(){
		return "Parent change of URI Item";
	}
	
	@Override
	public boolean isSignificant(){
		return isSignificant;
	}
	
	@Override
	public void redo(){
		super.redo();
		// The parent strings are used as they were captured at construction, so undo and redo
		// restore whichever parent IDs were current when the edit was registered.
		contribution.applyParentIDChange(itemObject, itemObject.getID(), newParent);
	}
	
	@Override
	public void undo(){
		super.undo();
		contribution.applyParentIDChange(itemObject, itemObject.getID(), oldParent);
	}
}
