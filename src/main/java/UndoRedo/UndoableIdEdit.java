/*
 * Records one id change of a URI item as a Swing undoable edit that holds the item and both
 * ids. Undo and redo rename the item through the contribution, which keeps the tree in step.
 */
package UndoRedo;

import URI_Builder.URI_Builder_contribution;
import WelmeTec.URI_Item;

import javax.swing.undo.AbstractUndoableEdit;

public class UndoableIdEdit extends AbstractUndoableEdit{

	private static final long serialVersionUID = 1L;
	private URI_Builder_contribution contribution;
	private URI_Item itemObject;
	private String oldValue;
	private String newValue;
	private boolean isSignificant;
	
	public UndoableIdEdit(URI_Item itemObject,
			String oldValue, String newValue, boolean isSignificant, URI_Builder_contribution contribution){
		this.contribution = contribution;
		this.itemObject = itemObject;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.isSignificant = isSignificant;
	}
	
	@Override
	public String getPresentationName(){
		return "ID change of URI Item";
	}
	
	@Override
	public boolean isSignificant(){
		return isSignificant;
	}
	
	@Override
	public void redo(){
		super.redo();
		contribution.applyObjectIDChange(itemObject, itemObject.getID(), newValue);
	}
	
	@Override
	public void undo(){
		super.undo();
		contribution.applyObjectIDChange(itemObject, itemObject.getID(), oldValue);
	}
}
