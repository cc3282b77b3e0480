/*
 * Records one move of a URI item as a Swing undoable edit that holds the item and both points.
 * Undo and redo first let the AbstractUndoableEdit base check and flip its done state, then push
 * the stored point back into the item through setNewLocation.
 */
package UndoRedo;

import WelmeTec.URI_Item;

import java.awt.Point;

import javax.swing.undo.AbstractUndoableEdit;

public class UndoableLocationEdit extends AbstractUndoableEdit{

	private static final long serialVersionUID = 7692849192207267986L;
	private URI_Item itemObject;
	private Point oldLocation;
	private Point newLocation;
	/**
	 * A false value lets an UndoManager undo or redo this edit together with the next significant
	 * edit.
	 */
	private boolean isSignificant;
	
	/**
	 * Constructs an UndoableLocationEdit to allow tracking the location changes
	 * of a URI-Item in the URI-Board
	 * 
	 * @param itemObject
	 * 			Reference to the concerning URI-Item
	 * @param oldLocation
	 * 			Old location of the URI-Item
	 * @param newLocation
	 * 			New location of the URI-Item
	 * @param isSignificant
	 * 			Value reported by isSignificant() for this edit
	 */
	public UndoableLocationEdit(URI_Item itemObject,
			Point oldLocation, Point newLocation, boolean isSignificant){
		this.itemObject = itemObject;
		this.oldLocation = oldLocation;
		this.newLocation = newLocation;
		this.isSignificant = isSignificant;
	}
	
	@Override
	public String getPresentationName(){
		return "Location change of URI Item";
	}
	
	@Override
	public boolean isSignificant(){
		return isSignificant;
	}
	
	@Override
	public void redo(){
		super.redo();
		itemObject.setNewLocation(newLocation);
	}
	
	@Override
	public void undo(){
		super.undo();
		itemObject.setNewLocation(oldLocation);
	}
}
