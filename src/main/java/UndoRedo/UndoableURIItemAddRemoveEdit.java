/*
 * Records the adding or the removal of a URI item as a Swing undoable edit. Undoing an add removes
 * the item again, and undoing a removal puts it back, both through the contribution.
 */
package UndoRedo;

import URI_Builder.URI_Builder_contribution;
import WelmeTec.URI_Item;

import javax.swing.undo.AbstractUndoableEdit;

public class UndoableURIItemAddRemoveEdit extends AbstractUndoableEdit{

	private static final long serialVersionUID = 1L;
	private URI_Builder_contribution contribution;
	private URI_Item itemObject;
	private boolean bAdded;
	private boolean isSignificant;
	
	public UndoableURIItemAddRemoveEdit(URI_Item itemObject, boolean bAdded, boolean isSignificant, URI_Builder_contribution contribution){
		this.contribution = contribution;
		this.itemObject = itemObject;
		this.bAdded = bAdded;
		this.isSignificant = isSignificant;
	}
	
	@Override
	public String getPresentationName(){
		return bAdded ? "Adding of URI Item" : "Removal of URI Item";
	}
	
	@Override
	public boolean isSignificant(){
		return isSignificant;
	}
	
	@Override
	public void redo(){
		super.redo();
		apply(bAdded);
	}
	
	@Override
	public void undo(){
		super.undo();
		apply(!bAdded);
	}

	private void apply(boolean bAdd){
		if(bAdd){
			contribution.addComponentToURI(itemObject);
			contribution.initializeURIComponent(itemObject);
		}
		else{
			contribution.deleteComponentFromURI(itemObject, null);
		}
		contribution.setFileEdited(true);
	}
}
