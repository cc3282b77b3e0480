/*
 * Records one layer position change of a URI item as a Swing undoable edit. Undo and redo put the
 * item's component at the stored position through the contribution, then store it in the item.
 */
package UndoRedo;

import URI_Builder.URI_Builder_contribution;
import WelmeTec.URI_Item;

import javax.swing.undo.AbstractUndoableEdit;

public class UndoableLayerPositionEdit extends AbstractUndoableEdit{

	private static final long serialVersionUID = 1L;
	private URI_Builder_contribution contribution;
	private URI_Item itemObject;
	private int oldLayerPosition;
	private int newLayerPosition;
	private boolean isSignificant;
	private boolean bInLayeredPane;
	
	public UndoableLayerPositionEdit(URI_Item itemObject, int oldLayerPosition, int newLayerPosition,
			boolean isSignificant, boolean bInLayeredPane, URI_Builder_contribution contribution){
		this.contribution = contribution;
		this.itemObject = itemObject;
		this.oldLayerPosition = oldLayerPosition;
		this.newLayerPosition = newLayerPosition;
		this.isSignificant = isSignificant;
		this.bInLayeredPane = bInLayeredPane;
	}
	
	@Override
	public String getPresentationName(){
		return "Layer position change of URI Item";
	}
	
	@Override
	public boolean isSignificant(){
		return isSignificant;
	}
	
	@Override
	public void redo(){
		super.redo();
		applyLayerPosition(newLayerPosition);
	}
	
	@Override
	public void undo(){
		super.undo();
		applyLayerPosition(oldLayerPosition);
	}

	private void applyLayerPosition(int layerPosition){
		contribution.setComponentLayerPosition(itemObject.getComponent(), layerPosition, false, null);
		itemObject.setNewLayerPosition(layerPosition, bInLayeredPane);
	}
}
