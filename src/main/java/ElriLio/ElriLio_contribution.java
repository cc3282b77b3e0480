/*
 * Mediates between the toolbar view and the builder contribution. Button presses are passed on to
 * the builder, and enable changes driven by the selection, the undo history and the license are
 * passed on to the view's buttons.
 */
package ElriLio;

import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_License;

import WelmeTec.URI_Item;

public class ElriLio_contribution 
{
	/**
	 * Receives every file and editing action pressed on the toolbars.
	 */
	private URI_Builder_contribution builderContribution;
	/**
	 * Gets every enable update of the toolbar buttons.
	 */
	private ElriLio_view view;
	
	public ElriLio_contribution(ElriLio_view view, URI_Builder_contribution builderContribution)
	{
		this.view = view;
		this.builderContribution = builderContribution;
	}

	public void newButtonPressed() 
	{
		this.builderContribution.createNewFile();
	}

	public void loadButtonPressed() 
	{
		this.builderContribution.loadFile();
	}

	public void saveButtonPressed() 
	{
		this.builderContribution.saveFile();
	}

	public void undoButtonPressed() 
	{
		this.builderContribution.undo();
	}

	public void redoButtonPressed() 
	{
		this.builderContribution.redo();
	}

	public void copyButtonPressed() 
	{
		this.builderContribution.copySelectedComponents();
	}

	public void pasteButtonPressed() 
	{
		this.builderContribution.pasteCopiedComponents();
	}

	public void deleteButtonPressed() 
	{
		this.builderContribution.deleteSelectedComponentsFromURI();
	}

	public void toFrontButtonPressed() 
	{
		this.builderContribution.bringSelectedComponentsToFront();
	}

	public void toBackButtonPressed() 
	{
		this.builderContribution.bringSelectedComponentsToBack();
	}

	public void alignButtonPressed(URI_Item.AlignTypes alignType) 
	{
		this.builderContribution.alignSelectedItems(alignType);
	}

	/**
	 * With a valid license new and load are enabled; the other buttons were already recomputed
	 * from the selection and the undo history by the menu's update, which runs first. Without one
	 * every button that edits is disabled.
	 */
	public void updateLicenseStatus() 
	{
		boolean bValid = URI_License.isValid();
		this.view.setButtonNewFileEnabled(bValid);
		this.view.setButtonLoadFileEnabled(bValid);
		if(!bValid)
		{
			setUndoEnabled(false);
			setRedoEnabled(false);
			setCopyButtonEnabled(false);
			setPasteButtonEnabled(false);
			setDeleteButtonEnabled(false);
			setToFrontEnabled(false);
			setToBackEnabled(false);
			setAlignmentButtonsEnabled(false);
		}
	}

	public void setAlignmentButtonsEnabled(boolean bEnabled) 
	{
		this.view.setButtonAlignLeadingEnabled(bEnabled);
		this.view.setButtonAlignXCenterEnabled(bEnabled);
		this.view.setButtonAlignTrailingEnabled(bEnabled);
		this.view.setButtonAlignTopEnabled(bEnabled);
		this.view.setButtonAlignYCenterEnabled(bEnabled);
		this.view.setButtonAlignBottomEnabled(bEnabled);
	}

	public void setUndoEnabled(boolean bEnabled) 
	{
		this.view.setButtonUndoEnabled(bEnabled);
	}

	public void setRedoEnabled(boolean bEnabled) 
	{
		this.view.setButtonRedoEnabled(bEnabled);
	}

	public void setCopyButtonEnabled(boolean bEnabled) 
	{
		this.view.setButtonCopyEnabled(bEnabled);
	}

	public void setPasteButtonEnabled(boolean bEnabled) 
	{
		this.view.setButtonPasteEnabled(bEnabled);
	}

	public void setDeleteButtonEnabled(boolean bEnabled) 
	{
		this.view.setButtonDeleteEnabled(bEnabled);
	}

	public void setToFrontEnabled(boolean bEnabled) 
	{
		this.view.setButtonToFrontEnabled(bEnabled);
	}

	public void setToBackEnabled(boolean bEnabled) 
	{
		this.view.setButtonToBackEnabled(bEnabled);
	}
}
