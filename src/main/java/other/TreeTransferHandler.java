/*
 * Lets a user drag a JTree node onto another node to reparent the matching URI item, and records
 * the move for undo. createTransferable wraps the selected node in a one-element array, and
 * NodesTransferable exposes it under the JVM-local flavor built in the constructor. importData
 * repeats canImport and takes the array back out. It then reads the old parent from the item and
 * the new parent from the drop node, asks the contribution to move the tree node, and registers an
 * UndoableParentEdit when the two parent strings differ.
 */
package other;

import URI_Builder.URI_Builder_contribution;

import WelmeTec.URI_Item;

import UndoRedo.UndoableParentEdit;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeTransferHandler extends TransferHandler {
		
	private URI_Builder_contribution contribution;
	private static final long serialVersionUID = 1L;
	private DataFlavor nodesFlavor;
	private DataFlavor[] flavors = new DataFlavor[1];
	  
	public TreeTransferHandler(URI_Builder_contribution contribution) throws ClassNotFoundException {
		this.contribution = contribution;
		try {
			// The MIME type names the DefaultMutableTreeNode array class with the JVM-local object
			// type, so the node objects themselves are handed over inside this process; a
			// ClassNotFoundException is rethrown unchanged.
			String mimeType = DataFlavor.javaJVMLocalObjectMimeType
			                    + ";class=\""
			                    + javax.swing.tree.DefaultMutableTreeNode[].class.getName()
			                    + "\"";
			nodesFlavor = new DataFlavor(mimeType);
			flavors[0] = nodesFlavor;
		} catch(ClassNotFoundException e) {
			throw e;
		}
	}
	
	@Override
	public boolean canImport(TransferHandler.TransferSupport info) {
		if(!info.isDrop()) {
			return false;
		}
		info.setShowDropLocation(true);
	
		// Check if selected node is not equal to drop location (parent node)
		TreePath selectionPath = ((JTree) info.getComponent()).getSelectionPath();
		TreePath dropLocationPath = ((JTree.DropLocation) info.getDropLocation()).getPath();
		// A drop is rejected when it has no target or no selection, when the root is selected
		// (path count of one), when the target's label equals the selected node's label, as
		// when a node is dropped onto itself, or when the target lies inside the selected node.
		// Otherwise the contribution must know the target label as a panel or layered pane.
		if(dropLocationPath == null || selectionPath == null || selectionPath.getPathCount() <= 1 || ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).toString().equals(((DefaultMutableTreeNode)dropLocationPath.getLastPathComponent()).toString()) || selectionPath.isDescendant(dropLocationPath)){
			return false;
		} else {
			// Check if the current drop location (parent node) is a panel or layered pane
			return(contribution.isPanel(((DefaultMutableTreeNode)dropLocationPath.getLastPathComponent()).toString()) || contribution.isLayeredPane(((DefaultMutableTreeNode)dropLocationPath.getLastPathComponent()).toString()));
		}
	}
	
	@Override
	protected Transferable createTransferable(JComponent c) {
		DefaultMutableTreeNode nodeToMove
		= (DefaultMutableTreeNode) ((JTree)c).getSelectionPath().getLastPathComponent();
		
		// Only selected node can be moved
		DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[1];
		nodes[0] = nodeToMove;
		return new NodesTransferable(nodes);
	}
	
	@Override
	public int getSourceActions(JComponent c) {
		// Only MOVE is offered, so copy gestures start no transfer.
		return MOVE;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport info) {
		// The drop checks are repeated here, so a non-drop import such as a paste returns false
		// before any data is read.
		if(!canImport(info)) {
			return false;
		}
		
		// Extract transfer data
		DefaultMutableTreeNode[] nodes = null;
		try {
			Transferable t = info.getTransferable();
			nodes = (DefaultMutableTreeNode[])t.getTransferData(nodesFlavor);
		} catch(UnsupportedFlavorException ufe) {
			System.out.println("UnsupportedFlavor: " + ufe.getMessage());
		} catch(java.io.IOException ieo) {
			System.out.println("I/O error: " + ieo.getMessage());
		}
		if(nodes == null) {
			return false;
		}
			
		// Get data from drop location
		JTree.DropLocation dl = (JTree.DropLocation) info.getDropLocation();

		// Get the old and new parents (as strings) of the node to be moved for the undo manager
		URI_Item child_uriItem = contribution.getURIItemOnID(nodes[0].toString());
		// The old parent is read before the move, so it holds the parent from before the drop.
		String oldParent = child_uriItem.getParent();
		String newParent = ((DefaultMutableTreeNode) dl.getPath().getLastPathComponent()).toString();
			
		// Move nodes in the tree-view
		contribution.applyParentIDChange(nodes[0], (DefaultMutableTreeNode) dl.getPath().getLastPathComponent(), dl.getChildIndex());
		
		// Register the parent change as undoable event if the operation has had an effect
		if(!oldParent.equals(newParent)){
				// When the parent string is unchanged, no edit is registered and the undo history
				// stays as it is; a registered edit is always marked significant.
				contribution.registerNewUndoEvent(new UndoableParentEdit(child_uriItem, oldParent, newParent, true, contribution));
		}
		return true;
	}
	
	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {}
	  
	public class NodesTransferable implements Transferable {
		DefaultMutableTreeNode[] nodes;
	
		public NodesTransferable(DefaultMutableTreeNode[] nodes) {
			this.nodes = nodes;
		}
	
		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return nodesFlavor.equals(flavor);
		}
		
		@Override
		public DataFlavor[] getTransferDataFlavors() {
			return flavors;
		}
		
		@Override
		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
			if(!isDataFlavorSupported(flavor))
				throw new UnsupportedFlavorException(flavor);
			return nodes;
		}
	}
}
