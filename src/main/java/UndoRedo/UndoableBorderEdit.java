/*
 * Records one border change of a URI item as a Swing undoable edit that holds the item and both
 * values. Undo and redo first let the base class check and flip its done state, then apply the
 * stored value.
 */
package UndoRedo;

import URI_Builder.URI_Builder_contribution;
import WelmeTec.URI_Item;

import javax.swing.border.Border;

import javax.swing.undo.AbstractUndoableEdit;

public class UndoableBorderEdit extends AbstractUndoableEdit{

	private static final long serialVersionUID = 1L;
	private URI_Builder_contribution contribution;
	private URI_Item itemObject;
	private Border oldValue;
	private Border newValue;
	private boolean isSignificant;
	
	public UndoableBorderEdit(URI_Item itemObject,
			Border oldValue, Border newValue, boolean isSignificant, URI_Builder_contribution contribution){
		this.contribution = contribution;
		this.itemObject = itemObject;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.isSignificant = isSignificant;
	}
	
	@Override
	public String getPresentationName(){
		return "Border change of URI Item";
	}
	
	@Override
	public boolean isSignificant(){
		return isSignificant;
	}
	
	@Override
	public void redo(){
		super.redo();
		itemObject.setNewBorder(newValue);
		contribution.setFileEdited(true);
	}
	
	@Override
	public void undo(){
		super.undo();
		itemObject.setNewBorder(oldValue);
		contribution.setFileEdited(true);
	}
}
