/*
 * Builds and drives the main Swing window of a visual UI builder: menu bar, two toolbars, and
 * nested split panes holding a structure tree with a properties panel, a library of component
 * entries, a layered result canvas and a lower strip with an expression editor and a variable
 * list. build must run first; it stores the frame in a static field and creates the panels and
 * contributions the other methods use. Tree, variable and editor events go to the
 * URI_Builder_contribution, which calls the public methods back to update the view.
 * resizeFramePanels pushes maximum sizes down from the frame whenever the frame or a toolbar is
 * resized or moved.
 */
package URI_Builder;

import IC_File.IC_File;

import IC_Image.ImageIconTools;

import IC_Layouts.MultiBorderLayout;

import Style.GUI;

import UR.IO;
import UR.Variable;
import UR.Variable.VariableType;

import URIExpression.URIExpressionSubmitCallback;
import URIExpression.URIExpression;

import WelmeTec.URICombobox;
import WelmeTec.URILabel;
import WelmeTec.URILayeredPane;
import WelmeTec.URIList;
import WelmeTec.URIPanel;
import WelmeTec.URIPasswordField;
import WelmeTec.URIPushButton;
import WelmeTec.URIRadioButton;
import WelmeTec.URITextArea;
import WelmeTec.URITextField;
import WelmeTec.URI_Item;

import PrivaRa.PrivaRa_contribution;
import PrivaRa.PrivaRa_view;

import ElriLio.ElriLio_contribution;
import ElriLio.ElriLio_view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import other.TreeTransferHandler;
import other.WrapLayout;

/**
 * Holds one builder window's widgets and session state. The frame field is static, so showMessage
 * and getFrame work without an instance, and a second call to build on any instance replaces the
 * frame they see. The public methods assume build has completed, because nearly every widget field
 * stays null until then.
 */
public class URI_Builder_view {

	/**
	 * ATTRIBUTES
	 * 
	 */
	// instance of the view of the URI Builder application main window
	private static JFrame frame;
	// Menu contribution
	private PrivaRa_contribution menuContribution;
	// Instance of the toolbar view
	private ElriLio_view toolbarView;
	// Instance of the toolbar contribution
	private ElriLio_contribution toolbarContribution;
	// State of the license
	private boolean bValidLicenseView = true;
	// URIExpression
	// - List of variables
	private JList<Variable> variableList;
	/**
	 * Handed to Variable.setVariableListModel when the variables panel is built, and the JList
	 * below reads the same model, so whatever Variable writes into it is exactly what the list
	 * displays.
	 */
	private DefaultListModel<Variable> variablesListModel;
	/**
	 * Pressing Enter in this field fires its ActionListener, which renames the variable currently
	 * selected in variableList.
	 */
	private JTextField variableNameTextField;						// Text field where the name of the selected variable displays, and can be edited
	/**
	 * Enabled only while the list has a selection; its press handler also re-checks isEnabled
	 * before removing anything, so a press on the disabled button does nothing.
	 */
	private JButton buttonRemoveVariable;							// Remove variable button
	/**
	 * The list selection handler strips this box's item listeners while it loads the selected
	 * variable's type into it, so displaying a variable is not recorded as the user changing its
	 * type.
	 */
	private JComboBox<VariableType> variableTypeComboBox;			// Drop down menu that holds the types of the variables (Boolean, Integer or Decimal)
	
	// - URIExpression editor settings
	// - List of inputs
	private JComboBox<String> comboBoxInputs;
	// - List of outputs
	private JComboBox<String> comboBoxOutputs;
	// - List of variables
	private JComboBox<String> comboBoxVariables;
	
	// URIExpression
	private boolean bRunURIExpressionThread = false;				// State to stop thread when closing dialog box
	private volatile Thread uriExpressionThreadRunning = null;		// Polling thread of the open editor session; any other one stops
	/**
	 * Kept as a field so openURIExpressionEditor can detach the previous session's listener before
	 * attaching a new one; only the most recent listener stays on the submit button.
	 */
	private MouseAdapter submitButtonMouseListener;						// Listener so it can be removed when UR is closed or when another object is opened
	/**
	 * Holds the empty string whenever no editor session is open;
	 * closeURIExpressionEditorForURIItem and updateURIExpressionId compare item ids against it, so
	 * it must never be null.
	 */
	private String uriExpressObjectID;									// Object id of which the URIExpression is being edited
	
	// URI Builder layout properties
	// - Frame
	private JPanel structPropPanel;									// Structure tree and properties panel
	/**
	 * Uses a null layout, so each item keeps the bounds it was given; as a JLayeredPane it also
	 * lets addObjectToURIResult set each item's paint order within its layer.
	 */
	private JLayeredPane resultPanel;								// Panel in which the result is placed
	private JPanel structurePanel;									// Structure panel
	private JPanel propertiesPanel;									// Properties panel
	private JPanel libPanel;										// Library panel
	private JPanel resultScrollPanel;								// Scroll panel of the resultPanel
	private JPanel libScrollPanel;									// Scroll panel of the library panel
	/**
	 * Created hidden; setURIExpressionPanelVisible is the only shown path that toggles it, and
	 * that call also updates the shared parent strip.
	 */
	private JPanel uriExpressEditorPanel;							// Panel containing the URI expression text field and the submit and cancel button
	private JPanel uriExpressItemNewValuePanel;						// Panel containing the URI expression object and the textfield containing the new value
	/**
	 * Created hidden and toggled through setVariablesPanelVisible, which also updates
	 * additionalURIExprVariablesPanels.
	 */
	private JPanel variablesPanel;									// URI item variables panel
	private JPanel variableEditPanel;								// Variable type selectioner and name editor panel
	/**
	 * Its own visibility is derived, not set directly: updateURIExprVariablesParentPanel shows it
	 * only while at least one child JPanel is visible.
	 */
	private JPanel additionalURIExprVariablesPanels;				// Panel for the variables list and URI expression editor
	/**
	 * Stacks the background label under the result panel; its preferred size is what the result
	 * scroll pane scrolls over.
	 */
	private JLayeredPane layeredPane;								// Layered pane in which the resultPanel and background are positioned
	/**
	 * Hidden when built and shown again only by emptyResultPanel.
	 */
	private JLabel background;										// Background
	
	// - Progress bar
	private JProgressBar progressBar;								// Progress bar
	// - URI Builder panels
	// - JTrees
	private JTree structureTree;									// Structure tree
	// - Split panes
	private JSplitPane libResultSplitPane;							// Lib - result split pane
	/**
	 * Outermost split with the structure and properties column on the left; several handlers reset
	 * its divider with -1, which makes JSplitPane re-honour the left component's preferred size.
	 */
	private JSplitPane structPropResultSplitPane;					// Structure properties - result split pane
	/**
	 * Vertical split with the result canvas on top and the editor and variables strip below;
	 * updateURIExprVariablesParentPanel positions its divider from maximum sizes.
	 */
	private JSplitPane uriExpressResultSplitPane;					// URI Express - result split pane
	// - Scroll panes
	private JScrollPane resultScrollPane;							// Scroll pane of the resultScrollPanel
	private JScrollPane structureScrollPane;						// Scroll pane of the structure tree
	private JScrollPane propertiesScrollPane;						// Scroll pane of the properties panel
	private JScrollPane libScrollPane;								// Scroll pane of the library panel
	// - Under component panels
	private JTextArea uriExpressItemTextArea;						// Text area that contains the name that is asked by the URI expression
	/**
	 * A single placeholder reused each time the properties panel is emptied; updateLicenseStatus
	 * switches its text between the component prompt and the license message.
	 */
	private JTextArea emptyPropertiesPanel; 						// Text area that displays when no URI object component has been choosen
	/**
	 * On submit its text is looked up in the inputs, outputs and variables models to decide which
	 * object type goes to the callback.
	 */
	private JTextField uriExpressItemTextField;						// Text field where the objects that are available for user are displayed. The user can also choose a variable of a certain type
	/**
	 * Its panel is shown only when the open expression asks for a new value; its text is the third
	 * element passed to onSubmit.
	 */
	private JTextField uriExpressItemNewValueTextField;				// Text field where a new value can be entered if needed
	
	// - Buttons
	private JButton buttonURIExpressSubmit;
	
	
	/**
	 * CONSTANTS
	 * 
	 */
	private static final int LAYOUT_HGAP = 10;						// Horizontal gap in a panel Flow layout
	/**
	 * Used both as the FlowLayout and WrapLayout gaps and in hand-made size sums, where it appears
	 * doubled or tripled to account for the gaps a flow row places around its children.
	 */
	private static final int LAYOUT_VGAP = 10; 						// Vertical gap in a panel Flow layout
	/**
	 * Only returned by getDefaultFrameName; the frame title is set separately through
	 * setFrameTitle.
	 */
	private static final String FRAME_DEFAULT_NAME = "iSee Ui Builder";
	/**
	 * Placeholder kept at index 0 of each combo model; the item listeners never copy a placeholder
	 * into the text field, and updateURIExpressionModels removes everything except index 0.
	 */
	private static final String URI_EXPRESSION_DEFAULT_INPUTS = "<Inputs>";
	private static final String URI_EXPRESSION_DEFAULT_OUTPUTS = "<Outputs>";
	private static final String URI_EXPRESSION_DEFAULT_VARIABLES = "<Variables>";
	// The application has a fixed screen size which is determined by the dimension.
 	private static final Dimension SCREENSIZE_UR = new Dimension(1280,800);
 	/**
 	 * Canvas size, equal to SCREENSIZE_UR with 128 px less height; the result scroll pane's
 	 * minimum is a fifth of it, 256 by 134 after integer division.
 	 */
 	private static final Dimension SIZE_URI = new Dimension(1280,672);
 	/**
 	 * Offsets the result panel 64 px down inside layeredPane; with the 672 px height it ends at
 	 * 736, inside the 800 px background.
 	 */
 	private static final Point LOCATION_URI = new Point(0,64);
	
	/**
	 * Builds the view of the URI Builder in the given frame
	 */
	public void build(URI_Builder_contribution contribution, JFrame parentFrame)
	{
		// Store the frame object
		frame = parentFrame;
		frame.setName("Builder window");
				
		// Set the icon of the frame
		ImageIcon initialFrameIcon = null;
		try {
			// The icon is read as a classpath resource through URI_Builder_AppWindow's class
			// loader; an IOException is passed to throwError with true.
			initialFrameIcon = ImageIconTools.getIcon(IC_File.getResourceInputStream(URI_Builder_AppWindow.class.getClassLoader(), "iSee Ui logo.png"));
		} catch (IOException e) {
			URI_Builder_contribution.throwError(e, true);
		}

		// Only the icon's image is kept by the frame, so the local reference is dropped right
		// after.
		frame.setIconImage(initialFrameIcon.getImage());
		initialFrameIcon = null;
	
		frame.setBackground(Color.WHITE);
		// Every panel built below copies frame.getBackground(), so this one colour set here is
		// what all the panels inherit.
		frame.getContentPane().setBackground(frame.getBackground());
 		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
 		// The frame is sized to the whole screen first and then maximized, so it fills the screen
 		// even where the window manager ignores the maximized state.
 		frame.setSize(new Dimension(screenSize.width, screenSize.height));
 		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
 		frame.setLocation(new Point(0,0));
 		// Closing is routed entirely through the windowClosing handler below: the window stays
 		// open unless checkFileSaved returns true.
 		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// Both toolbars are later added with the NORTH constraint of this content pane, which
		// relies on the MultiBorderLayout set here rather than a standard BorderLayout.
		frame.getContentPane().setLayout(new MultiBorderLayout());
		frame.getContentPane().setName("Builder contentPane");
		try{
			// The toolbar view and contribution must exist before the menu bar and toolbars are
			// made, because createFileToolBar and createURIItemToolBar read both fields.
			toolbarView = new ElriLio_view();
			toolbarContribution = new ElriLio_contribution(toolbarView, contribution);
			
			// Set the menu bar
			frame.setJMenuBar(createMenuBar(contribution));
			// Add toolbar
			frame.add(createFileToolBar(contribution), BorderLayout.NORTH);
			// JFrame.add forwards to the content pane, so this second NORTH entry lands in the
			// same MultiBorderLayout region as the file toolbar.
			frame.add(createURIItemToolBar(contribution), BorderLayout.NORTH);
			
			// At this point menuContribution and toolbarContribution are set but libPanel is still
			// null, so only the menu and toolbar part of updateLicenseStatus runs; the frame part
			// is skipped by its null check.
			updateLicenseStatus();
		} catch (IOException e) {
			URI_Builder_contribution.throwError(e, true);
		} catch (Exception e) {
			// Any other failure while building the menu and toolbars is reported the same way as
			// an IOException.
			URI_Builder_contribution.throwError(e, true);
		}

		
		/**
		 * Listeners
		 */
		// Register component listener when the frame is resized to respond to this action
		frame.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Recomputes every panel's maximum size from the new frame size.
				resizeFramePanels();
			}
		});
		
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The frame is disposed and the application closed only when checkFileSaved
				// returns true; otherwise the window stays as it is.
				if(contribution.checkFileSaved()){
					frame.dispose();
					URI_Builder_contribution.closeApplication();
				}
			}
		});
		
		/**
		 * Create UR progress bar when starting up
		 */
		progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100); // Orientation, minimum, maximum
		// The bar runs from 0 to 100; its minimum and maximum are pinned to its preferred size so
		// a BoxLayout parent cannot stretch it.
		progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		progressBar.setMinimumSize(progressBar.getPreferredSize());
		progressBar.setMaximumSize(progressBar.getPreferredSize());

		/**
		 *  Result
		 */
		resultPanel = new JLayeredPane();
		resultPanel.setName("iSee Ui");
		resultPanel.setAlignmentY(0);
		// JLayeredPane has no layout manager by default, so this location and the size below stay
		// as set inside layeredPane.
		resultPanel.setLocation(LOCATION_URI);
		resultPanel.setMinimumSize(SIZE_URI);
		resultPanel.setSize(SIZE_URI);
		// With no layout manager each placed item keeps its own bounds on the canvas.
		resultPanel.setLayout(null);
		// Mapping Ctrl+C, Ctrl+V and Delete to "none" in the focused input map stops this
		// component from running any binding of its own for those keys.
		resultPanel.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK), "none");
		resultPanel.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK), "none");
		resultPanel.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "none");
		resultPanel.setBackground(frame.getBackground());
	
		/**
		 *  Background
		 */
		background = new JLabel();
		background.setLocation(new Point(0,0));
		// Covers SCREENSIZE_UR from the origin, the same size as layeredPane's preferred size, so
		// the image fills the whole scrollable area.
		background.setSize(SCREENSIZE_UR);
		try {
			// The image is scaled to SCREENSIZE_UR before being set, matching the label's bounds.
			ImageIcon emptyURIIcon = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(URI_Builder_AppWindow.class.getClassLoader(), "EmptyURI.PNG")), true, SCREENSIZE_UR);
			background.setIcon(emptyURIIcon);
			emptyURIIcon = null;
		} catch (IOException e) {
			URI_Builder_contribution.throwError(e, true);
		}
		
		// Don't let the background be displayed when there are objects loaded in the resultPanel
		background.setVisible(false);
		
		// Layered pane is needed to handle the layers of the resultPanel components
		layeredPane = new JLayeredPane();
		layeredPane.setLocation(new Point(0,0));
		// The preferred size is what the enclosing scroll pane uses to decide when scrollbars
		// appear; the minimum keeps at least the canvas size.
		layeredPane.setPreferredSize(SCREENSIZE_UR);
		layeredPane.setMinimumSize(SIZE_URI);
		layeredPane.setBackground(frame.getBackground());
		layeredPane.setOpaque(true);

		// Add background to the lowest layer and the resultPanel higher so that objects are displayed, but also the background (if the resultPanel is empty)
		layeredPane.setLayer(background, JLayeredPane.DEFAULT_LAYER);
		layeredPane.setLayer(resultPanel, JLayeredPane.PALETTE_LAYER);
		layeredPane.add(background);
		layeredPane.add(resultPanel);
		

		/**
		 * Structure tree
		 */
	    structureTree = new JTree(contribution.getTreeModel());
	    structureTree.setAlignmentX(Component.LEFT_ALIGNMENT);
	    // Items are dragged in the tree and may be dropped onto a node or between nodes;
	    // TreeTransferHandler carries out the move.
	    structureTree.setDragEnabled(true);
	    structureTree.setDropMode(DropMode.ON_OR_INSERT);
	    // JTree has default Ctrl+C and Ctrl+V bindings; disabling them here keeps the tree from
	    // running its own copy and paste.
	    structureTree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK), "none");
	    structureTree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK), "none");
	    structureTree.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "none");
	    // Discontiguous selection lets several items be selected at once, each reported to the
	    // contribution by the selection listener.
	    structureTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	    
	    try {
			// A ClassNotFoundException from the handler's constructor is passed to throwError with
			// true; the tree then keeps its previous transfer handler.
			structureTree.setTransferHandler(new TreeTransferHandler(contribution));
		} catch (ClassNotFoundException e) {
	    	URI_Builder_contribution.throwError(e, true);
		}

	    // Records the tree's size with the initial model as its minimum; later growth is handled
	    // by resizeStructurePanel.
	    structureTree.setMinimumSize(structureTree.getPreferredSize());
	    
	    structureTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Get all the treepaths that are involved with the event
				TreePath[] treePaths = e.getPaths();
				// e.getPaths returns both newly added and newly removed paths, and isAddedPath
				// tells them apart. Items are identified by the string of the last node, so two
				// nodes with equal text would map to the same item.
				for(TreePath treePath:treePaths){
					// Only treat the ones that are not iSee Ui
					if(!treePath.getLastPathComponent().toString().equals("iSee Ui")){
						if(e.isAddedPath(treePath)){
							contribution.addSelectedURIItem(treePath.getLastPathComponent().toString());
						}
						else{
							contribution.removeURIItemFromSelection(treePath.getLastPathComponent().toString());
						}

					}
					// If one of the treepaths is iSee Ui, then remove it from the selectionPath of the tree
					else{
						// The root node cannot stay selected. Removing it fires a nested event in
						// which the same path is reported as removed and reaches this branch
						// again; removing an unselected path changes nothing, so the nesting stops
						// there.
						structureTree.removeSelectionPath(treePath);
					}
				}
				
				// Update properties panel
				contribution.loadProperties();
			}
		});
	    
		structureTree.addTreeExpansionListener(new TreeExpansionListener() {
			
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				// Reset the divider location to update the bottom component in the split pane
				structPropResultSplitPane.setDividerLocation(-1);
				resizeStructurePanel();
			}
			
			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				TreePath collapsedPath = event.getPath();
				// Cannot collapse the iSee Ui tree
				if("iSee Ui".equals(((DefaultMutableTreeNode)collapsedPath.getLastPathComponent()).toString())){
					// Re-expanding row 0 undoes the collapse, and the early return skips the
					// resize because the tree ends up unchanged.
					structureTree.expandRow(0);
					return;
				}
				// Reset the divider location to update the bottom component in the split pane
				structPropResultSplitPane.setDividerLocation(-1);
				resizeStructurePanel();
			}
		});
	    
	    // Put JTree into a JScrollPanel.
	    structureScrollPane = new JScrollPane(structureTree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    structureScrollPane.setBorder(BorderFactory.createEmptyBorder());
	    // Starts at the tree's current preferred size; resizeStructurePanel later replaces
	    // structurePanel's preferred size as the tree changes.
	    structureScrollPane.setPreferredSize(new Dimension(structureTree.getPreferredSize().width, structureTree.getPreferredSize().height));
	    // Minimum is the tree's minimum plus the tree's own insets on each side.
	    structureScrollPane.setMinimumSize(new Dimension(structureTree.getMinimumSize().width + structureTree.getInsets().left + structureTree.getInsets().right,
	    		structureTree.getMinimumSize().height + structureTree.getInsets().top + structureTree.getInsets().bottom));
	    
	    structurePanel = new JPanel();
	    structurePanel.setAlignmentY(Component.TOP_ALIGNMENT);
	    structurePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		structurePanel.setLayout(new BoxLayout(structurePanel, BoxLayout.Y_AXIS));
		structurePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Structure"));
		structurePanel.setBackground(frame.getBackground());
		structurePanel.add(structureScrollPane);
		
		// Width is the larger of the scroll pane's minimum plus insets and the titled border's
		// minimum width, plus a vertical scrollbar's width; height adds the border's height and a
		// horizontal scrollbar's height. For example a 100 px scroll pane, an 80 px title and a 15
		// px bar give 115 px.
		structurePanel.setMinimumSize(new Dimension(Math.max(structureScrollPane.getMinimumSize().width + structureScrollPane.getInsets().left + structureScrollPane.getInsets().right, ((TitledBorder)structurePanel.getBorder()).getMinimumSize(structurePanel).width) + structureScrollPane.getVerticalScrollBar().getMinimumSize().width, structureScrollPane.getMinimumSize().height + structureScrollPane.getInsets().top + structureScrollPane.getInsets().bottom + ((TitledBorder) structurePanel.getBorder()).getMinimumSize(structurePanel).height + structureScrollPane.getHorizontalScrollBar().getMinimumSize().height));
	    // The preferred size starts equal to the minimum; resizeStructurePanel overwrites it
	    // whenever the tree changes.
	    structurePanel.setPreferredSize(structurePanel.getMinimumSize());
		
		
		/**
		 * Properties panel
		 */
		propertiesPanel = new JPanel();
		propertiesPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		propertiesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.Y_AXIS));
		propertiesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Properties"));
		propertiesPanel.setBackground(frame.getBackground());
		// When properties panel is empty, put text in it, but not when opened
		emptyPropertiesPanel = new JTextArea();
		// The same text area is reused for the no-license message; updateLicenseStatus rewrites
		// the text and recomputes its minimum size.
		emptyPropertiesPanel.setText("Press component");
		emptyPropertiesPanel.setMinimumSize(emptyPropertiesPanel.getPreferredSize());
		emptyPropertiesPanel.setEditable(false);
		// The placeholder stays the only child until openPropertiesPanel replaces it.
		propertiesPanel.add(emptyPropertiesPanel);
		
		// Set layout for this panel
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING, LAYOUT_HGAP, LAYOUT_VGAP);
		// This flow layout is given to structPropPanel, where the structure and properties boxes
		// sit side by side or wrap.
		flowLayout.setAlignOnBaseline(true);
		
		// WrapLayout is used for the library so the entries wrap into rows when the panel narrows.
		WrapLayout wrapLayout = new WrapLayout(WrapLayout.LEADING, LAYOUT_HGAP, LAYOUT_VGAP);
		wrapLayout.setAlignOnBaseline(false);
		
		/**
		 * Library panel
		 */
		libPanel = new JPanel();
		libPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		libPanel.setLayout(wrapLayout);
		libPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Library"));
		libPanel.setBackground(frame.getBackground());
		// A 1 by 1 minimum is set before populating, because resizeLibPanel reads this minimum
		// width when computing the preferred size.
		libPanel.setMinimumSize(new Dimension(1,1));
		// Add the library components to the panel
		try {
			populateLibPanel(contribution);
		} catch (IOException e){
			URI_Builder_contribution.throwError(e, true);
		}
		
		// Set the minimum size of the library panel to its preferred size
		libPanel.setMinimumSize(libPanel.getPreferredSize());
		
		// Do not enable the lib until valid license
		setLibEnabled(false);
		
		/**
		 * URI Expression editor
		 */
		createURIExpressionPanel();

		/**
		 * URI variable manipulations  
		 */
		createURIVariablesPanel(contribution);
		
		/**
		 * Panel including uri expression and the view of the variables
		 */
		additionalURIExprVariablesPanels = new JPanel();
		additionalURIExprVariablesPanels.setAlignmentX(Component.LEFT_ALIGNMENT);
		additionalURIExprVariablesPanels.setLayout(new BoxLayout(additionalURIExprVariablesPanels, BoxLayout.X_AXIS));
		additionalURIExprVariablesPanels.setBackground(frame.getBackground());
		// Editor on the left, a horizontal spacer, then the variables panel, laid out along X by
		// the BoxLayout.
		additionalURIExprVariablesPanels.add(uriExpressEditorPanel);
		additionalURIExprVariablesPanels.add(GUI.createHorizontalSpacing());
		additionalURIExprVariablesPanels.add(variablesPanel);
		// Set width and height
		additionalURIExprVariablesPanels.setMinimumSize(new Dimension(uriExpressEditorPanel.getMinimumSize().width + additionalURIExprVariablesPanels.getInsets().left + additionalURIExprVariablesPanels.getInsets().right + variablesPanel.getMinimumSize().width + additionalURIExprVariablesPanels.getInsets().left + additionalURIExprVariablesPanels.getInsets().right, Math.max(uriExpressEditorPanel.getMinimumSize().height + additionalURIExprVariablesPanels.getInsets().top + additionalURIExprVariablesPanels.getInsets().bottom, variablesPanel.getMinimumSize().height + additionalURIExprVariablesPanels.getInsets().top + additionalURIExprVariablesPanels.getInsets().bottom)));
		additionalURIExprVariablesPanels.setMaximumSize(new Dimension(uriExpressEditorPanel.getMaximumSize().width + additionalURIExprVariablesPanels.getInsets().left + additionalURIExprVariablesPanels.getInsets().right + variablesPanel.getMaximumSize().width + additionalURIExprVariablesPanels.getInsets().left + additionalURIExprVariablesPanels.getInsets().right, Math.max(uriExpressEditorPanel.getMaximumSize().height + additionalURIExprVariablesPanels.getInsets().top + additionalURIExprVariablesPanels.getInsets().bottom, variablesPanel.getMaximumSize().height + additionalURIExprVariablesPanels.getInsets().top + additionalURIExprVariablesPanels.getInsets().bottom)));
		// Starts hidden because both child panels start hidden; updateURIExprVariablesParentPanel
		// shows it when either becomes visible.
		additionalURIExprVariablesPanels.setVisible(false);
		
		/**
		 * Scrollpanes and panels for layout
		 */
	    resultScrollPane = new JScrollPane(layeredPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    // SIZE_URI divided by 5 gives 256 by 134 as the smallest result viewport.
	    resultScrollPane.setMinimumSize(new Dimension(SIZE_URI.width/5, SIZE_URI.height/5));
	    resultScrollPane.setBorder(BorderFactory.createEmptyBorder());
	    
	    resultScrollPanel = new JPanel();
	    resultScrollPanel.setAlignmentY(Component.TOP_ALIGNMENT);
	    resultScrollPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	    resultScrollPanel.setLayout(new BoxLayout(resultScrollPanel, BoxLayout.Y_AXIS));
	    resultScrollPanel.setBorder(BorderFactory.createEmptyBorder());
	    resultScrollPanel.setBackground(frame.getBackground());
	    resultScrollPanel.add(resultScrollPane);
	    
	    // Adds the scroll pane's insets and the minimum widths of its vertical and horizontal
	    // scrollbars so the smallest viewport still has room for both bars.
	    resultScrollPanel.setMinimumSize(new Dimension(resultScrollPane.getMinimumSize().width + resultScrollPane.getInsets().left + resultScrollPane.getInsets().right + resultScrollPane.getVerticalScrollBar().getMinimumSize().width, resultScrollPane.getMinimumSize().height + resultScrollPane.getInsets().top + resultScrollPane.getInsets().bottom + resultScrollPane.getHorizontalScrollBar().getMinimumSize().height));
		
		
		propertiesScrollPane = new JScrollPane(propertiesPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		propertiesScrollPane.setBorder(BorderFactory.createEmptyBorder());
		// Minimum tracks the properties panel, which is refreshed each time a new properties panel
		// is opened.
		propertiesScrollPane.setMinimumSize(new Dimension(propertiesPanel.getMinimumSize().width + propertiesPanel.getInsets().left + propertiesPanel.getInsets().right, propertiesPanel.getMinimumSize().height + propertiesPanel.getInsets().top + propertiesPanel.getInsets().bottom));

		libScrollPane = new JScrollPane(libPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The library's minimum at this point is the preferred size fixed after populateLibPanel,
		// so the scroll pane starts large enough to show every entry.
		libScrollPane.setMinimumSize(new Dimension(libPanel.getMinimumSize().width + libPanel.getInsets().left + libPanel.getInsets().right, libPanel.getMinimumSize().height + libPanel.getInsets().top + libPanel.getInsets().bottom));
		libScrollPane.setBorder(BorderFactory.createEmptyBorder());

	    libScrollPanel = new JPanel();
	    libScrollPanel.setAlignmentY(Component.TOP_ALIGNMENT);
	    libScrollPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	    libScrollPanel.setLayout(new BoxLayout(libScrollPanel, BoxLayout.Y_AXIS));
	    libScrollPanel.setBorder(BorderFactory.createEmptyBorder());
	    libScrollPanel.setBackground(frame.getBackground());
	    libScrollPanel.add(libScrollPane);
		
		libScrollPanel.setMinimumSize(new Dimension(libScrollPane.getMinimumSize().width + libScrollPane.getInsets().left + libScrollPane.getInsets().right, libScrollPane.getMinimumSize().height + libScrollPane.getInsets().top + libScrollPane.getInsets().bottom));

		structPropPanel = new JPanel();
		structPropPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		structPropPanel.setBackground(frame.getBackground());
		structPropPanel.setLayout(flowLayout);
		structPropPanel.add(structurePanel);
		structPropPanel.add(propertiesScrollPane);
		// Width is the wider of the two boxes plus two horizontal gaps; height stacks both boxes
		// plus three vertical gaps, as the flow layout wraps them. Boxes of 150x200 and 120x100
		// with zero insets give 170 by 330.
		structPropPanel.setMinimumSize(new Dimension(Math.max(structurePanel.getMinimumSize().width + structurePanel.getInsets().left + structurePanel.getInsets().right, propertiesScrollPane.getMinimumSize().width + propertiesScrollPane.getInsets().left + propertiesScrollPane.getInsets().right) + LAYOUT_HGAP*2, structurePanel.getMinimumSize().height + structurePanel.getInsets().top + structurePanel.getInsets().bottom + propertiesScrollPane.getMinimumSize().height + propertiesScrollPane.getInsets().top + propertiesScrollPane.getInsets().bottom + LAYOUT_VGAP*3));
		// Resizing this column re-fits the structure box, which in turn resets the outer divider
		// via resizeStructPropPanel.
		structPropPanel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				resizeStructurePanel();
			}
		});
		
		// Handle result and URI item Expression panels
		uriExpressResultSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, resultScrollPanel, additionalURIExprVariablesPanels);
		uriExpressResultSplitPane.setBackground(frame.getBackground());
		uriExpressResultSplitPane.setMinimumSize(new Dimension(Math.max(resultScrollPanel.getMinimumSize().width + resultScrollPanel.getInsets().left + resultScrollPanel.getInsets().right, additionalURIExprVariablesPanels.getMinimumSize().width + additionalURIExprVariablesPanels.getInsets().left + additionalURIExprVariablesPanels.getInsets().right), resultScrollPanel.getMinimumSize().height + resultScrollPanel.getInsets().top + resultScrollPanel.getInsets().bottom + uriExpressResultSplitPane.getDividerSize() + additionalURIExprVariablesPanels.getMinimumSize().height + additionalURIExprVariablesPanels.getInsets().top + additionalURIExprVariablesPanels.getInsets().bottom));
		// Set default divider location      
		uriExpressResultSplitPane.setDividerLocation(-1);
		
		// Handle lib and result panel
		libResultSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, libScrollPanel, uriExpressResultSplitPane);
		libResultSplitPane.setBackground(frame.getBackground());
		// Height uses the result scroll panel's minimum rather than the nested split's, compared
		// with the library's.
		libResultSplitPane.setMinimumSize(new Dimension(libScrollPanel.getMinimumSize().width + libScrollPanel.getInsets().left + libScrollPanel.getInsets().right +  libResultSplitPane.getDividerSize() + uriExpressResultSplitPane.getMinimumSize().width + uriExpressResultSplitPane.getInsets().left + uriExpressResultSplitPane.getInsets().right, Math.max(libScrollPanel.getMinimumSize().height + libScrollPanel.getInsets().top + libScrollPanel.getInsets().bottom, resultScrollPanel.getMinimumSize().height + resultScrollPanel.getInsets().top + resultScrollPanel.getInsets().bottom)));

		// At last, place the split pane in the content pane
		structPropResultSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, structPropPanel, libResultSplitPane);
		// Width chains the column, this divider and the library split; height is the taller of the
		// two sides.
		structPropResultSplitPane.setMinimumSize(new Dimension(structPropPanel.getMinimumSize().width + structPropPanel.getInsets().left + structPropPanel.getInsets().right + structPropResultSplitPane.getDividerSize() + libResultSplitPane.getMinimumSize().width + libResultSplitPane.getInsets().left + libResultSplitPane.getInsets().right, Math.max(structPropPanel.getMinimumSize().height + structPropPanel.getInsets().top + structPropPanel.getInsets().bottom, libResultSplitPane.getMinimumSize().height + libResultSplitPane.getInsets().top + libResultSplitPane.getInsets().bottom)));
		structPropResultSplitPane.setBackground(frame.getBackground());
		// The outermost split fills the CENTER region left over by the toolbars.
		frame.getContentPane().add(structPropResultSplitPane, BorderLayout.CENTER);
		
		// Place the minimum size of the frame
		frame.getContentPane().setMinimumSize(new Dimension(Math.max(structPropResultSplitPane.getMinimumSize().width + structPropResultSplitPane.getInsets().left + structPropResultSplitPane.getInsets().right, frame.getJMenuBar().getMinimumSize().width), structPropResultSplitPane.getMinimumSize().height + structPropResultSplitPane.getInsets().top + structPropResultSplitPane.getInsets().bottom + frame.getJMenuBar().getMinimumSize().height));
		// The frame's minimum is the content pane's plus its insets and a fixed 15 px of extra
		// width.
		frame.setMinimumSize(new Dimension(frame.getContentPane().getMinimumSize().width + frame.getContentPane().getInsets().left + frame.getContentPane().getInsets().right + 15, frame.getContentPane().getMinimumSize().height + frame.getContentPane().getInsets().top + frame.getContentPane().getInsets().bottom));
		// Runs once so every maximum size is set before the window is first shown.
		resizeFramePanels();
	}
	
	/**
	 * Creation of the menu bar
	 * 
	 * @param contribution The contribution class
	 * @return The created JMenuBar
	 * @throws IOException 
	 */
	private JMenuBar createMenuBar(URI_Builder_contribution contribution) throws IOException{
		// The menu contribution is stored in a field because updateLicenseStatus, the license
		// server setters and the edit-state setters forward to it.
		PrivaRa_view menuView = new PrivaRa_view();
		menuContribution = new PrivaRa_contribution(menuView, contribution);
		JMenuBar menuBar = new JMenuBar();
		
		// PrivaRa_view fills the empty bar, wiring its items to menuContribution.
		menuView.buildMenu(menuBar, menuContribution);
		
		return menuBar;
	}

	/**
	 * Creation of the file toolbar
	 * 
	 * @param contribution The contribution class
	 * @return The created file toolbar
	 * @throws IOException 
	 */
	private JToolBar createFileToolBar(URI_Builder_contribution contribution) throws IOException{
		// Declared final so the ancestor listener below can change its orientation.
		final JToolBar toolbar = new JToolBar();
		toolbar.setBackground(frame.getBackground());
		
		// Docking, undocking or moving the toolbar changes the space left for the panels, so both
		// events recompute the maximum sizes.
		toolbar.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				resizeFramePanels();
			}
			public void componentMoved(ComponentEvent e) {
				resizeFramePanels();
			}
		});
		
		toolbar.addAncestorListener(new AncestorListener() {
			
			@Override
			public void ancestorRemoved(AncestorEvent event) {
				
			}
			
			@Override
			public void ancestorMoved(AncestorEvent event) {
				
			}
			
			@Override
			public void ancestorAdded(AncestorEvent event) {
				// When the toolbar gets a new ancestor while detached, it is forced horizontal
				// regardless of the orientation it had while docked.
				if(toolbarView.isFileToolbarDetached()){
					toolbar.setOrientation(SwingConstants.HORIZONTAL);
				}
			}
		});
		
		// toolbarView adds the file buttons and wires them to toolbarContribution; toolbarView
		// also answers the detached, orientation and size queries used by resizeFramePanels.
		toolbarView.buildFileToolBar(toolbar, toolbarContribution);
		
		return toolbar;
	}

	/**
	 * Creation of the URI Item toolbar
	 * 
	 * @param contribution The contribution class
	 * @return The created URI Item toolbar
	 * @throws IOException 
	 */
	private JToolBar createURIItemToolBar(URI_Builder_contribution contribution) throws IOException{
		// Same construction as the file toolbar, but its detached state is read from
		// isURIItemToolbarDetached.
		final JToolBar toolbar = new JToolBar();
		toolbar.setBackground(frame.getBackground());
		
		// Same resize and move handling as the file toolbar, since either toolbar can take space
		// from the panels.
		toolbar.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				resizeFramePanels();
			}
			public void componentMoved(ComponentEvent e) {
				resizeFramePanels();
			}
		});
		
		toolbar.addAncestorListener(new AncestorListener() {
			
			@Override
			public void ancestorRemoved(AncestorEvent event) {
				
			}
			
			@Override
			public void ancestorMoved(AncestorEvent event) {
				
			}
			
			@Override
			public void ancestorAdded(AncestorEvent event) {
				// Forces a horizontal layout when this toolbar is shown detached.
				if(toolbarView.isURIItemToolbarDetached()){
					toolbar.setOrientation(SwingConstants.HORIZONTAL);
				}
			}
		});

		
		// Fills the toolbar with the item buttons and wires them to toolbarContribution.
		toolbarView.buildURIItemToolBar(toolbar, toolbarContribution);
		
		return toolbar;
	}
	
	/**
	 * Populates the library panel with library components
	 * 
	 * @param contribution	the contribution class of the URI Builder
	 * @throws IOException 
	 */
	private void populateLibPanel(URI_Builder_contribution contribution) throws IOException
	{
		// Has the maximum width component in the library panel
		int maxWidth = 0;
		
		// Create the push button component for the library
		JPanel libPushButtonComp = URIPushButton.getLibComponent(contribution);
		// Each of the ten entries follows the same steps: take its library panel from the item
		// class, match the library background, record its preferred width in maxWidth, then add
		// it.
		libPushButtonComp.setBackground(libPanel.getBackground());
		// maxWidth ends up as the widest entry's preferred width, which resizeLibPanel uses so
		// that column can hold the widest entry.
		maxWidth = Math.max(maxWidth, libPushButtonComp.getPreferredSize().width);
		libPanel.add(libPushButtonComp);
		
		// Create the radio button component for the library
		JPanel libRadioButtonComp = URIRadioButton.getLibComponent(contribution);
		libRadioButtonComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libRadioButtonComp.getPreferredSize().width);
		libPanel.add(libRadioButtonComp);
		
		// Create the text area component for the library
		JPanel libTextAreaComp = URITextArea.getLibComponent(contribution);
		libTextAreaComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libTextAreaComp.getPreferredSize().width);
		libPanel.add(libTextAreaComp);

		// Create the text field component for the library
		JPanel libTextFieldComp = URITextField.getLibComponent(contribution);
		libTextFieldComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libTextFieldComp.getPreferredSize().width);
		libPanel.add(libTextFieldComp);

		// Create the password field component for the library
		JPanel libPasswordFieldComp = URIPasswordField.getLibComponent(contribution);
		libPasswordFieldComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libPasswordFieldComp.getPreferredSize().width);
		libPanel.add(libPasswordFieldComp);

		// Create the combobox component for the library
		JPanel libComboboxComp = URICombobox.getLibComponent(contribution);
		libComboboxComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libComboboxComp.getPreferredSize().width);
		libPanel.add(libComboboxComp);

		// Create the label component for the library
		JPanel libLabelComp = URILabel.getLibComponent(contribution);
		libLabelComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libLabelComp.getPreferredSize().width);
		libPanel.add(libLabelComp);

		// Create the panel component for the library
		JPanel libPanelComp = URIPanel.getLibComponent(contribution);
		libPanelComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libPanelComp.getPreferredSize().width);
		libPanel.add(libPanelComp);
		
		// Create the layered pane component for the library
		JPanel libLayeredPaneComp = URILayeredPane.getLibComponent(contribution);
		libLayeredPaneComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libLayeredPaneComp.getPreferredSize().width);
		libPanel.add(libLayeredPaneComp);
		
		// Create the list component for the library
		JPanel libListComp = URIList.getLibComponent(contribution);
		libListComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libListComp.getPreferredSize().width);
		libPanel.add(libListComp);
		
		// Revalidates once after all ten entries are added rather than after each.
		libPanel.revalidate();
		libPanel.repaint();
		
		// Reset lib panel width
		resizeLibPanel(maxWidth);
	}	
	
	/**
	 * Creates the URIExpression panel.
	 * 
	 */
	private void createURIExpressionPanel(){
		// The empty string marks that no editor session is open; this must be set before any
		// equals call on the field.
		uriExpressObjectID = "";
		
		uriExpressEditorPanel = new JPanel();
		uriExpressEditorPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressEditorPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		uriExpressEditorPanel.setLayout(new BoxLayout(uriExpressEditorPanel, BoxLayout.Y_AXIS));
		uriExpressEditorPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "iSee Ui Expression Editor"));
		uriExpressEditorPanel.setBackground(frame.getBackground());
		
		// - Panel containing all the URI expression properties
		JPanel uriExpressFormatPanel = new JPanel();
		uriExpressFormatPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressFormatPanel.setLayout(new BoxLayout(uriExpressFormatPanel, BoxLayout.X_AXIS));
		uriExpressFormatPanel.setBorder(BorderFactory.createEmptyBorder());
		uriExpressFormatPanel.setBackground(frame.getBackground());
		
		// Control when the new value part should be displayed
		uriExpressItemNewValuePanel = new JPanel();
		uriExpressItemNewValuePanel.setAlignmentY(Component.CENTER_ALIGNMENT);
		uriExpressItemNewValuePanel.setLayout(new BoxLayout(uriExpressItemNewValuePanel, BoxLayout.X_AXIS));
		uriExpressItemNewValuePanel.setBorder(BorderFactory.createEmptyBorder());
		uriExpressItemNewValuePanel.setBackground(frame.getBackground());

		// - Object types sources panel
		JPanel uriSourcesPanel = new JPanel();
		uriSourcesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriSourcesPanel.setLayout(new BoxLayout(uriSourcesPanel, BoxLayout.X_AXIS));
		uriSourcesPanel.setBorder(BorderFactory.createEmptyBorder());
		uriSourcesPanel.setBackground(frame.getBackground());

		// - Buttons panel
		JPanel uriButtonPanel = new JPanel();
		uriButtonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriButtonPanel.setLayout(new BoxLayout(uriButtonPanel, BoxLayout.X_AXIS));
		uriButtonPanel.setBorder(BorderFactory.createEmptyBorder());
		uriButtonPanel.setBackground(frame.getBackground());
		
		/**
		 * Text areas and text fields
		 */
		// - Text area containing the text of which object is asked in the URI expression (IO object and/or variable)
		uriExpressItemTextArea = new JTextArea();
		uriExpressItemTextArea.setText("UR object:");
		uriExpressItemTextArea.setAlignmentY(Component.CENTER_ALIGNMENT);
		uriExpressItemTextArea.setMinimumSize(uriExpressItemTextArea.getPreferredSize());
		uriExpressItemTextArea.setMaximumSize(uriExpressItemTextArea.getPreferredSize());
		uriExpressItemTextArea.setEditable(false);
		// The object field is fixed at 300 by 30 by giving the same value as its minimum and
		// maximum.
		Dimension uriExpressItemTextFieldDimension = new Dimension(300,30);
		// - Text field containing the object that is asked in the URI expression (IO object and/or variable)
		uriExpressItemTextField = new JTextField();
		uriExpressItemTextField.setText("");
		uriExpressItemTextField.setAlignmentY(Component.CENTER_ALIGNMENT);
		uriExpressItemTextField.setMinimumSize(uriExpressItemTextFieldDimension);
		uriExpressItemTextField.setMaximumSize(uriExpressItemTextFieldDimension);
		// Editable, so the user may type a name that appears in none of the lists; the submit
		// handler then sends an empty type.
		uriExpressItemTextField.setEditable(true);

		// - Text area containing the text that is asked in the URI expression for a new value
		JTextArea uriExpressItemNewValueTextArea = new JTextArea();
		uriExpressItemNewValueTextArea.setText("Set value to:");
		uriExpressItemNewValueTextArea.setAlignmentY(Component.CENTER_ALIGNMENT);
		uriExpressItemNewValueTextArea.setMinimumSize(uriExpressItemNewValueTextArea.getPreferredSize());
		uriExpressItemNewValueTextArea.setMaximumSize(uriExpressItemNewValueTextArea.getPreferredSize());
		uriExpressItemNewValueTextArea.setEditable(false);
		// - Text field where the asked new value should be entered. Hidden at default
		uriExpressItemNewValueTextField = new JTextField();
		uriExpressItemNewValueTextField.setText("");
		uriExpressItemNewValueTextField.setAlignmentY(Component.CENTER_ALIGNMENT);
		// Minimum and maximum both come from GUI.getSizeStringTextField, fixing the field's size
		// in the BoxLayout row.
		uriExpressItemNewValueTextField.setMinimumSize(GUI.getSizeStringTextField());
		uriExpressItemNewValueTextField.setMaximumSize(GUI.getSizeStringTextField());
		uriExpressItemNewValueTextField.setEditable(true);
		
		/**
		 * Combo boxes
		 */
		// - Text area containing the text of inputs
		JTextArea inputsTextArea = new JTextArea();
		inputsTextArea.setText("Inputs:");
		inputsTextArea.setAlignmentY(Component.CENTER_ALIGNMENT);
		inputsTextArea.setMinimumSize(inputsTextArea.getPreferredSize());
		inputsTextArea.setMaximumSize(inputsTextArea.getPreferredSize());
		inputsTextArea.setEditable(false);
		// - Combo box containing all the possible inputs for the particular URI expression
		comboBoxInputs = new JComboBox<String>();
		comboBoxInputs.setAlignmentY(Component.CENTER_ALIGNMENT);
		// Fixing minimum and maximum to the current preferred size stops BoxLayout from stretching
		// the box; the sizes are recomputed whenever the model is replaced.
		comboBoxInputs.setMinimumSize(comboBoxInputs.getPreferredSize());
		comboBoxInputs.setMaximumSize(comboBoxInputs.getPreferredSize());
		// The box works as a picker: a selection other than the placeholder is copied into the
		// object field, then the box is reset to index 0. The listener is detached around that
		// reset so the reset's own selection event is not handled as another choice.
		comboBoxInputs.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					String selectedItem = (String) ((JComboBox<String>)e.getSource()).getSelectedItem();
					if(!URI_EXPRESSION_DEFAULT_INPUTS.equals(selectedItem)){
						uriExpressItemTextField.setText(selectedItem);
					}
					((JComboBox<String>)e.getSource()).removeItemListener(this);
					((JComboBox<String>)e.getSource()).setSelectedIndex(0);
					((JComboBox<String>)e.getSource()).addItemListener(this);
				}
			}
		});

		// - Text area containing the text of outputs
		JTextArea outputsTextArea = new JTextArea();
		outputsTextArea.setText("Outputs:");
		outputsTextArea.setAlignmentY(Component.CENTER_ALIGNMENT);
		outputsTextArea.setMinimumSize(outputsTextArea.getPreferredSize());
		outputsTextArea.setMaximumSize(outputsTextArea.getPreferredSize());
		outputsTextArea.setEditable(false);
		// - Combo box containing all the possible outputs for the particular URI expression
		comboBoxOutputs = new JComboBox<String>();
		comboBoxOutputs.setAlignmentY(Component.CENTER_ALIGNMENT);
		comboBoxOutputs.setMinimumSize(comboBoxOutputs.getPreferredSize());
		comboBoxOutputs.setMaximumSize(comboBoxOutputs.getPreferredSize());
		// Same picker behaviour as the inputs box, copying a chosen output name into the object
		// field and resetting to the placeholder.
		comboBoxOutputs.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					String selectedItem = (String) ((JComboBox<String>)e.getSource()).getSelectedItem();
					if(!URI_EXPRESSION_DEFAULT_OUTPUTS.equals(selectedItem)){
						uriExpressItemTextField.setText(selectedItem);
					}
					((JComboBox<String>)e.getSource()).removeItemListener(this);
					((JComboBox<String>)e.getSource()).setSelectedIndex(0);
					((JComboBox<String>)e.getSource()).addItemListener(this);
				}
			}
		});

		// - Text area containing the text of variables
		JTextArea variablesTextArea = new JTextArea();
		variablesTextArea.setText("Variables:");
		variablesTextArea.setAlignmentY(Component.CENTER_ALIGNMENT);
		variablesTextArea.setMinimumSize(variablesTextArea.getPreferredSize());
		variablesTextArea.setMaximumSize(variablesTextArea.getPreferredSize());
		variablesTextArea.setEditable(false);

		// - Combo box containing all the possible variables for the particular URI expression
		comboBoxVariables = new JComboBox<String>();
		comboBoxVariables.setAlignmentY(Component.CENTER_ALIGNMENT);
		comboBoxVariables.setMinimumSize(comboBoxVariables.getPreferredSize());
		comboBoxVariables.setMaximumSize(comboBoxVariables.getPreferredSize());
		// Same picker behaviour for variable names.
		comboBoxVariables.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					String selectedItem = (String) ((JComboBox<String>)e.getSource()).getSelectedItem();
					if(!URI_EXPRESSION_DEFAULT_VARIABLES.equals(selectedItem)){
						uriExpressItemTextField.setText(selectedItem);
					}
					((JComboBox<String>)e.getSource()).removeItemListener(this);
					((JComboBox<String>)e.getSource()).setSelectedIndex(0);
					((JComboBox<String>)e.getSource()).addItemListener(this);
				}
			}
		});
		
		/**
		 * Buttons for submit and cancel action
		 */
		buttonURIExpressSubmit = new JButton();
		buttonURIExpressSubmit.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonURIExpressSubmit.setText("Submit");
		buttonURIExpressSubmit.setMinimumSize(buttonURIExpressSubmit.getPreferredSize());

		JButton buttonURIExpressCancel = new JButton();
		buttonURIExpressCancel.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonURIExpressCancel.setText("Cancel");
		buttonURIExpressCancel.setMinimumSize(buttonURIExpressCancel.getPreferredSize());
		// Acts on mouse press, so the editor closes as soon as the button is pressed; as a mouse
		// listener it is not triggered by keyboard activation of the button.
		buttonURIExpressCancel.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				closeURIExpressionEditor();
			}
		});
		
		/**
		 * Set panels to main and add the panels
		 */
		// Set the visibility settings
		uriExpressItemNewValuePanel.add(uriExpressItemNewValueTextArea);
		uriExpressItemNewValuePanel.add(GUI.createSmallHorizontalSpacing());
		uriExpressItemNewValuePanel.add(uriExpressItemNewValueTextField);
		// Set the sizes
		uriExpressItemNewValuePanel.setMinimumSize(uriExpressItemNewValuePanel.getPreferredSize());

		uriExpressFormatPanel.add(uriExpressItemTextArea);
		uriExpressFormatPanel.add(GUI.createHorizontalSpacing());
		uriExpressFormatPanel.add(uriExpressItemTextField);
		uriExpressFormatPanel.add(uriExpressItemNewValuePanel);
		// Set the sizes
		uriExpressFormatPanel.setMinimumSize(uriExpressFormatPanel.getPreferredSize());

		// Set the visibility settings
		uriSourcesPanel.add(inputsTextArea);
		uriSourcesPanel.add(GUI.createSmallHorizontalSpacing());
		uriSourcesPanel.add(comboBoxInputs);
		uriSourcesPanel.add(GUI.createHorizontalSpacing());
		uriSourcesPanel.add(outputsTextArea);
		uriSourcesPanel.add(GUI.createSmallHorizontalSpacing());
		uriSourcesPanel.add(comboBoxOutputs);
		uriSourcesPanel.add(GUI.createHorizontalSpacing());
		uriSourcesPanel.add(variablesTextArea);
		uriSourcesPanel.add(GUI.createSmallHorizontalSpacing());
		uriSourcesPanel.add(comboBoxVariables);
		// Set the sizes
		uriSourcesPanel.setMinimumSize(uriSourcesPanel.getPreferredSize());

		// Set the visibility settings
		uriButtonPanel.add(buttonURIExpressSubmit);
		uriButtonPanel.add(GUI.createHorizontalSpacing());
		uriButtonPanel.add(buttonURIExpressCancel);
		// Set the sizes
		uriButtonPanel.setMinimumSize(uriButtonPanel.getPreferredSize());

		// Set the visibility settings
		uriExpressEditorPanel.add(uriExpressFormatPanel);
		uriExpressEditorPanel.add(GUI.createSmallVerticalSpacing());
		uriExpressEditorPanel.add(uriSourcesPanel);
		uriExpressEditorPanel.add(GUI.createVerticalSpacing());
		uriExpressEditorPanel.add(uriButtonPanel);
		// Set the sizes
		uriExpressEditorPanel.setMinimumSize(uriExpressEditorPanel.getPreferredSize());
		
		// The editor starts hidden; only openURIExpressionEditor shows it.
		uriExpressEditorPanel.setVisible(false);		

	}

	/**
	 * Creates the variables panel
	 * 
	 */
	private void createURIVariablesPanel(URI_Builder_contribution contribution){
		/**
		 * Variable manipulations  
		 */
		// The panel consists of 2 parts: at the left the list of available variables 
		// the Add/Remove buttons and the variable name and type text fields and selectors.
		
		// Variables panel
		variablesPanel = new JPanel();
		// Lays the list part and the manipulation part side by side along X.
		variablesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		variablesPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		variablesPanel.setLayout(new BoxLayout(variablesPanel, BoxLayout.X_AXIS));
		variablesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Variables"));
		variablesPanel.setBackground(frame.getBackground());
		
		// - Variables list panel
		JPanel variablesListPanel = new JPanel();
		variablesListPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		variablesListPanel.setLayout(new BoxLayout(variablesListPanel, BoxLayout.Y_AXIS));
		variablesListPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Variables list:"));
		variablesListPanel.setBackground(variablesPanel.getBackground());

		// - Variable manipulations panel
		JPanel variableManipulationsPanel = new JPanel();
		variableManipulationsPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		variableManipulationsPanel.setLayout(new BoxLayout(variableManipulationsPanel, BoxLayout.Y_AXIS));
		variableManipulationsPanel.setBorder(BorderFactory.createEmptyBorder());
		variableManipulationsPanel.setBackground(variablesPanel.getBackground());

		// - Variable manipulations buttons panel
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
		buttonsPanel.setBorder(BorderFactory.createEmptyBorder());
		buttonsPanel.setBackground(variablesPanel.getBackground());

		// - Variable edit panel (name and type selector)
		variableEditPanel = new JPanel();
		variableEditPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		variableEditPanel.setLayout(new BoxLayout(variableEditPanel, BoxLayout.Y_AXIS));
		variableEditPanel.setBorder(BorderFactory.createEmptyBorder());
		variableEditPanel.setBackground(variablesPanel.getBackground());

		// - Variable name panel
		JPanel variableNamePanel = new JPanel();
		variableNamePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		variableNamePanel.setLayout(new BoxLayout(variableNamePanel, BoxLayout.X_AXIS));
		variableNamePanel.setBorder(BorderFactory.createEmptyBorder());
		variableNamePanel.setBackground(variablesPanel.getBackground());

		// - Variable type panel
		JPanel variableTypePanel = new JPanel();
		variableTypePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		variableTypePanel.setLayout(new BoxLayout(variableTypePanel, BoxLayout.X_AXIS));
		variableTypePanel.setBorder(BorderFactory.createEmptyBorder());
		variableTypePanel.setBackground(variablesPanel.getBackground());

		/**
		 * Variable list
		 */
		variablesListModel = new DefaultListModel<Variable>();
		Variable.setVariableListModel(variablesListModel);
		variableList = new JList<>(variablesListModel);
		variableList.setAlignmentY(Component.TOP_ALIGNMENT);
		// Single selection is required because the name field, type box and remove button all act
		// on getSelectedValue.
		variableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		variableList.setLayoutOrientation(JList.VERTICAL);
		variableList.addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Prevent event occur to change the type of the variable
				ItemListener[] comboboxItemListeners = variableTypeComboBox.getItemListeners();
				for(ItemListener itemListener_i : comboboxItemListeners){
					variableTypeComboBox.removeItemListener(itemListener_i);
				}
				
				// A null selection, for example after the selected variable was removed, clears
				// the name, disables Remove and hides the edit controls.
				if(((JList<?>)e.getSource()).getSelectedValue() == null){
					buttonRemoveVariable.setEnabled(false);
					variableNameTextField.setText("");
					variableEditPanel.setVisible(false);
				}
				else{
					Variable selectedVar = (Variable) ((JList<?>)e.getSource()).getSelectedValue();
					variableNameTextField.setText(selectedVar.getName());
					// Shows the variable's stored type; with the listeners detached this does not
					// call setType or mark the file as edited.
					variableTypeComboBox.setSelectedItem(selectedVar.getType());
					variableEditPanel.setVisible(true);
					buttonRemoveVariable.setEnabled(true);
				}
				// Put listeners back
				for(ItemListener itemListener_i : comboboxItemListeners){
					variableTypeComboBox.addItemListener(itemListener_i);
				}

			}
		});

		// No horizontal scrollbar, so long names are clipped to the list width.
		JScrollPane variableListScrollPane = new JScrollPane(variableList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		/**
		 * Buttons
		 */
		
		// - Add variable button
		JButton buttonAddVariable = new JButton();
		buttonAddVariable.setAlignmentY(Component.CENTER_ALIGNMENT);
		buttonAddVariable.setText("Add");
		buttonAddVariable.setMinimumSize(buttonAddVariable.getPreferredSize());
		buttonAddVariable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Variable.addNewVariable adds the entry; the repaint refreshes the list and the
				// contribution is told the variable list changed.
				Variable.addNewVariable();
				variableList.repaint();
				contribution.fireVariablesListChanged();
			}
		});
		
		// - Remove variable button
		buttonRemoveVariable = new JButton();
		buttonRemoveVariable.setAlignmentY(Component.CENTER_ALIGNMENT);
		buttonRemoveVariable.setText("Remove");
		buttonRemoveVariable.setMinimumSize(buttonRemoveVariable.getPreferredSize());
		buttonRemoveVariable.setEnabled(false);
		buttonRemoveVariable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Only acts while a variable is selected; the removed variable is passed to
				// fireVariableChanged after removal.
				if(buttonRemoveVariable.isEnabled()){
					Variable variableRemoved = variableList.getSelectedValue();
					Variable.removeVariable(variableRemoved);
					variableList.repaint();
					contribution.fireVariableChanged(variableRemoved);
				}
			}
		});
		

		/**
		 * Text field and areas
		 */

		// - Variable name manipulations

		// - Variable text area
		JTextArea variableTextArea = new JTextArea();
		variableTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		variableTextArea.setText("Variable:");
		variableTextArea.setMinimumSize(variableTextArea.getPreferredSize());
		// Minimum and maximum are both the text's preferred size, so the label cannot stretch in
		// its BoxLayout.
		variableTextArea.setMaximumSize(variableTextArea.getMinimumSize());
		variableTextArea.setEditable(false);

		// - Name text area
		JTextArea variableNameTextArea = new JTextArea();
		variableNameTextArea.setAlignmentY(Component.CENTER_ALIGNMENT);
		variableNameTextArea.setText("Name:");
		variableNameTextArea.setMinimumSize(variableNameTextArea.getPreferredSize());
		variableNameTextArea.setMaximumSize(variableNameTextArea.getMinimumSize());
		variableNameTextArea.setEditable(false);

		// - Name text field
		variableNameTextField = new JTextField();
		variableNameTextField.setAlignmentY(Component.CENTER_ALIGNMENT);
		variableNameTextField.setText("");
		variableNameTextField.setMinimumSize(GUI.getSizeStringTextField());
		variableNameTextField.setPreferredSize(GUI.getSizeStringTextField());
		variableNameTextField.setMaximumSize(GUI.getSizeStringTextField());
		// ActionListener on a JTextField fires when Enter is pressed, so edits take effect only on
		// Enter, not on every keystroke.
		variableNameTextField.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				String newName = ((JTextField)e.getSource()).getText();
				
				// Diagnostic output only; the name applied below is the text exactly as typed.
				System.out.println("pos of space in new name: " + newName.indexOf(" "));
				String test = newName.replaceAll(" ", "_");
				System.out.println("test string after replace of space: " + test);
				System.out.println("does variable name only contain 0-9, a-z and A-Z?: " + newName.matches("([a-zA-Z0-9])+(_)*") + ", contains _ ?: " + newName.matches("[_]*"));
				
				// The field is visible only while a variable is selected, since the edit panel is
				// hidden otherwise; the contribution is told of the rename and the file is marked
				// edited.
				Variable selectedVar = variableList.getSelectedValue();
				selectedVar.setName(newName);
				contribution.fireVariableChanged(selectedVar);
				
				variableList.repaint();
				contribution.setFileEdited(true);
			}
		});


		// - Variable type text area
		JTextArea variableTypeTextArea = new JTextArea();
		variableTypeTextArea.setAlignmentY(Component.CENTER_ALIGNMENT);
		variableTypeTextArea.setText("Type:");
		variableTypeTextArea.setMinimumSize(variableTypeTextArea.getPreferredSize());
		variableTypeTextArea.setMaximumSize(variableTypeTextArea.getMinimumSize());
		variableTypeTextArea.setEditable(false);
		
		// - Dropdown list of the different kinds of variable types
		variableTypeComboBox = new JComboBox<VariableType>(VariableType.values());
		variableTypeComboBox.setAlignmentY(Component.CENTER_ALIGNMENT);
		variableTypeComboBox.setMinimumSize(variableTypeComboBox.getPreferredSize());
		variableTypeComboBox.setMaximumSize(variableTypeComboBox.getPreferredSize());
		variableTypeComboBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A type change fires a DESELECTED event for the old item and a SELECTED one for
				// the new; only SELECTED is handled so each change is applied once.
				if(e.getStateChange() == ItemEvent.SELECTED){
					VariableType newType = (VariableType) ((JComboBox<?>)e.getSource()).getSelectedItem();
					Variable selectedVar = variableList.getSelectedValue();
					selectedVar.setType(newType);
					contribution.fireVariableChanged(selectedVar);
					contribution.setFileEdited(true);
				}
			}
		});

		/**
		 * Arrange all the components and add them to the panel
		 */
		
		// - Put the buttons together and add them to the panel
		buttonsPanel.add(buttonAddVariable);
		buttonsPanel.add(GUI.createHorizontalSpacing());
		buttonsPanel.add(buttonRemoveVariable);
		// Set the size of the buttonsPanel
		buttonsPanel.setMinimumSize(buttonsPanel.getPreferredSize());
		
		// - Put the variable name text area with the text field together and add them to the panel
		variableNamePanel.add(variableNameTextArea);
		variableNamePanel.add(GUI.createSmallHorizontalSpacing());
		variableNamePanel.add(variableNameTextField);
		// Set the size of the variableNamePanel
		variableNamePanel.setMinimumSize(variableNamePanel.getPreferredSize());

		// - Put the variable type text area with the combo box together and add them to the panel
		variableTypePanel.add(variableTypeTextArea);
		variableTypePanel.add(GUI.createSmallHorizontalSpacing());
		variableTypePanel.add(variableTypeComboBox);
		// Set the size of the variableTypePanel
		variableTypePanel.setMinimumSize(variableTypePanel.getPreferredSize());
	
		// - Put all the variable manipulations panels and text areas together add them to the panel
		variableEditPanel.add(variableTextArea);
		variableEditPanel.add(GUI.createSmallVerticalSpacing());
		variableEditPanel.add(variableNamePanel);
		variableEditPanel.add(GUI.createSmallVerticalSpacing());
		variableEditPanel.add(variableTypePanel);
		// Set the size of the variableEditPanel
		variableEditPanel.setMinimumSize(variableEditPanel.getPreferredSize());

		// - Add the components together in the variableManipulationsPanel
		variableManipulationsPanel.add(buttonsPanel);
		variableManipulationsPanel.add(GUI.createVerticalSpacing());
		variableManipulationsPanel.add(variableEditPanel);
		// Set the size of the variableManipulationsPanel
		variableManipulationsPanel.setMinimumSize(variableManipulationsPanel.getPreferredSize());

		// Restrict the size of the variableList
		variableList.setMinimumSize(new Dimension(GUI.getSizeStringTextField().width, variableManipulationsPanel.getMinimumSize().height + variableManipulationsPanel.getInsets().top + variableManipulationsPanel.getInsets().bottom));
		
		// - Put the variable list and the manipulation panel next to each other and add them to the variablesPanel
		variableListScrollPane.setMinimumSize(new Dimension(variableList.getMinimumSize().width + variableList.getInsets().left + variableList.getInsets().right + variableListScrollPane.getVerticalScrollBar().getMinimumSize().width,  variableList.getMinimumSize().height + variableList.getInsets().top + variableList.getInsets().bottom));
		variableListScrollPane.setMaximumSize(variableListScrollPane.getMinimumSize());
		variableListScrollPane.setPreferredSize(variableListScrollPane.getMinimumSize());
		variablesListPanel.add(variableListScrollPane);
		// Restrict the height of the variable list panel to the one of the variable manipulation panel
		// The width is unchanged
		variablesListPanel.setMinimumSize(variablesListPanel.getPreferredSize());
		variablesListPanel.setMaximumSize(variablesListPanel.getMinimumSize());

		// Add the 2 panels in the variablesPanel
		variablesPanel.add(variablesListPanel);
		variablesPanel.add(GUI.createHorizontalSpacing());
		variablesPanel.add(variableManipulationsPanel);
		// Set minimum size of the variablesPanel
		variablesPanel.setMinimumSize(variablesPanel.getPreferredSize());
		variablesPanel.setMaximumSize(variablesPanel.getPreferredSize());
		variablesPanel.setPreferredSize(variablesPanel.getPreferredSize());
		
		variablesPanel.setVisible(false);
		// The edit controls stay hidden until a variable is selected in the list.
		variableEditPanel.setVisible(false);
	}

	/**
	 * Opens a option pane that asks if the file should be saved.
	 * 
	 * @param fileName
	 *            The name of the file that should be saved
	 * @return int value; 0 = yes, 1 = no and 2 = cancel
	 */
	public int getFileNotSavedOptionPane(String fileName) {
		Object[] options = { "Yes", "No", "Cancel" };
		// Modal; returns the index of the chosen option (0 Yes, 1 No, 2 Cancel), or
		// JOptionPane.CLOSED_OPTION (-1) when the dialog is closed without a choice.
		int opt = JOptionPane.showOptionDialog(frame, "Do you want to save the current file?", 
				fileName, JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		return opt;
	}

	/**
	 * Opens a option pane that asks if a file should be overwritten.
	 * 
	 * @param fileName
	 *            The name of the file that should be overwritten
	 * @return int value; 0 = yes, 1 = no and 2 = cancel
	 */
	public int getFileAlreadyExistsOptionPane(String fileName) {
		Object[] options = { "Yes", "No", "Cancel" };
		
		// Same three-option dialog as getFileNotSavedOptionPane with an overwrite message; closing
		// it also returns -1.
		int opt = JOptionPane.showOptionDialog(frame, "The file " + fileName
				+ " already exists!\nDo you want to overwrite the existing file?",
				fileName, JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		
		return opt;
	}
	
	/**
	 * Set the model of the structure tree.
	 * 
	 * @param treeModel The new model
	 */
    public void setStructureTreeModel(TreeModel treeModel){
    	// Only the model is replaced; the selection, expansion and transfer handlers set up in
    	// build stay on the tree.
    	structureTree.setModel(treeModel);
    }
    
	/**
	 * Closes the URIExpression editor for a certain URI Item.
	 * 
	 * @param uriItemId	URI Item for which the URIExpression should be closed.
	 */
	public void closeURIExpressionEditorForURIItem(String uriItemId){
		// Closes only the session opened for this item id; a different id leaves the editor as it
		// is.
		if(uriExpressObjectID.equals(uriItemId)){
			closeURIExpressionEditor();
		}
	}
	
	
	/**
	 * Updates the id of the object for which the URIExpression editor has been opened when an
	 * URI Item changes its id. Only does so when it is already the current one.
	 *  
	 * @param oldId	old URI Item id
	 * @param newId new URI Item id
	 */
	public void updateURIExpressionId(String oldId, String newId){
		// Keeps an open session attached to an item that was renamed, so later
		// closeURIExpressionEditorForURIItem calls still match it.
		if(uriExpressObjectID.equals(oldId)){
			uriExpressObjectID = newId;
		}
	}

	/**
	 * Closes the URI expression editor.
	 */
	private void closeURIExpressionEditor(){
		// Clearing the flag and the session's thread ends the polling thread at its next loop check,
		// at most one 500 ms sleep later; the panel is hidden and the id reset to empty.
		bRunURIExpressionThread = false;
		uriExpressionThreadRunning = null;
		setURIExpressionPanelVisible(false);
		uriExpressObjectID = "";
	}
	
	/**
	 * Opens the URIExpression editor and sets the attributes of the current chosen URI element.
	 * 
	 * @param uriExpressSourceName	Description of the property.
	 * @param objectID		The object ID of which the expression is being edited (can be different than sourceName).
	 * @param currentURIExpr		The current URIExpression.
	 * @param callBackFunction		The callback function for the submit action.
	 * @param contribution		The contribution class of the URI Builder.
	 */
	public void openURIExpressionEditor(String uriExpressSourceName, String objectID, URIExpression currentURIExpr, URIExpressionSubmitCallback callBackFunction, final URI_Builder_contribution contribution){
		// Create the 3 models for the inputs, outputs and variables
		final DefaultComboBoxModel<String> inputsModel = new DefaultComboBoxModel<String>(new String[]{URI_EXPRESSION_DEFAULT_INPUTS});
        final DefaultComboBoxModel<String> outputsModel = new DefaultComboBoxModel<String>(new String[]{URI_EXPRESSION_DEFAULT_OUTPUTS});
        final DefaultComboBoxModel<String> variablesModel = new DefaultComboBoxModel<String>(new String[]{URI_EXPRESSION_DEFAULT_VARIABLES});

        // Holds a thread that checks if the object is changed at the moment by the user
        Thread uriExpressionThread = new Thread(new Runnable() {

        	@Override
        	public void run() {
        		// The thread raises the flag itself when it starts, and closeURIExpressionEditor
        		// lowers it to end the loop.
        		bRunURIExpressionThread = true;
        		// Only the thread of the session that is open now keeps polling, so a thread whose
        		// editor was closed or replaced by another one stops.
        		Thread sessionThread = Thread.currentThread();
        		while(bRunURIExpressionThread && uriExpressionThreadRunning == sessionThread){
        			// The models and fields are Swing components, so they are updated on the event
        			// dispatch thread, which also opens and closes the editor.
        			try { SwingUtilities.invokeAndWait(() -> {
        			// Update the models when a new URI update should be done
        			if(uriExpressionThreadRunning == sessionThread && currentURIExpr.bNewURIUpdate){
        				// The flag is cleared before the rebuild; updateURIExpressionModels clears
        				// it again once the models are refilled.
        				currentURIExpr.bNewURIUpdate = false;
        				// Records where the current object text sat in each model before the
        				// rebuild, so the code below can tell whether an entry vanished or moved.
        				String currentObjectName = uriExpressItemTextField.getText();
        				int inputsIndex = inputsModel.getIndexOf(currentObjectName);
        				int outputsIndex = outputsModel.getIndexOf(currentObjectName);
        				int variableIndex = variablesModel.getIndexOf(currentObjectName);

    					// Update the inputs, outputs and variables models
    					updateURIExpressionModels(currentURIExpr, inputsModel, outputsModel, variablesModel, contribution);
    					// Validate the changes to the models
    					comboBoxInputs.revalidate();
    					comboBoxInputs.repaint();
    					comboBoxOutputs.revalidate();
    					comboBoxOutputs.repaint();
    					comboBoxVariables.revalidate();
    					comboBoxVariables.repaint();
    					// Validate the changes to the layout and repaint the component
    					comboBoxInputs.getParent().revalidate();
    					comboBoxInputs.getParent().repaint();
    					uriExpressEditorPanel.revalidate();
    					uriExpressEditorPanel.repaint();
    					// Reset the minimum size of the editor when needed
    					comboBoxInputs.setMinimumSize(comboBoxInputs.getPreferredSize());
		        		comboBoxInputs.setMaximumSize(comboBoxInputs.getPreferredSize());
    		        	comboBoxOutputs.setMinimumSize(comboBoxOutputs.getPreferredSize());
		        		comboBoxOutputs.setMaximumSize(comboBoxOutputs.getPreferredSize());
    		        	comboBoxVariables.setMinimumSize(comboBoxVariables.getPreferredSize());
		        		comboBoxVariables.setMaximumSize(comboBoxVariables.getPreferredSize());
		        		comboBoxInputs.getParent().setMinimumSize(comboBoxInputs.getParent().getPreferredSize());
		        		uriExpressEditorPanel.setMinimumSize(uriExpressEditorPanel.getPreferredSize());
		        		/**
    		        	 * Old object has been changed or deleted
    		        	 */
    		        	// Reset the textfield when the old value is gone
    					// And check if it has been chosen in one of the other lists
    		        	// - Inputs and outputs lists
    		        	// It is only taken into account when it has been previously in the input or output list and now not anymore
    		        	// Old object was in the inputs list but is not anymore
    					if(inputsIndex>-1 && inputsModel.getIndexOf(currentObjectName)==-1){
    						currentObjectName = null;
    					}
    					// Old object was in the outputs list but is not anymore
    					else if(outputsIndex>-1 && outputsModel.getIndexOf(currentObjectName)==-1){
    						currentObjectName = null;
    					}
    					// Old value was chosen from the variables list
    					else if(variableIndex>-1){
    						// Text field was empty before -> which means used chose the item -> set it to the new variable with same index in the updated list
    						if(currentURIExpr.getObjectName().isEmpty()){
    							currentObjectName = variablesModel.getElementAt(variableIndex);
    						}
    						// The previous object was typed, so keep this value
    						else{
    							currentObjectName = currentURIExpr.getObjectName();
    						}
    					}
    					// JTextField.setText with null clears the field, which is how vanished
    					// entries are removed.
    					uriExpressItemTextField.setText(currentObjectName);
    					// Is currentObjectName in one of the lists?
           				if(currentObjectName != null){
           					// Check if at least in one of the lists
							if(inputsModel.getIndexOf(currentObjectName) > -1 ||
									outputsModel.getIndexOf(currentObjectName) > -1 || 
									variablesModel.getIndexOf(currentObjectName) > -1){
								// A name still present in any list is kept.
								return;
							}
							// A name that matches none of the rebuilt lists is cleared.
							uriExpressItemTextField.setText("");
           				}
					}
        			}); } catch (InterruptedException | InvocationTargetException e) {
        				URI_Builder_contribution.throwError(e, false);
        			}
					// Wait 500 ms before doing each run
					try {
						// The expression's update flag is checked every 500 ms while the session
						// is open.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						URI_Builder_contribution.throwError(e, false);
					}
        		}
        	}
        });
        
		// Don't enter if the property is the same and the editor of this property is already opened.
		if(!uriExpressObjectID.equals(objectID) || !uriExpressItemTextArea.getText().equals(uriExpressSourceName)){
			// Check if a submit button listener has already been created.
			if(uriExpressEditorPanel.isVisible()){
				// Remove the listeners from the buttons
				buttonURIExpressSubmit.removeMouseListener(submitButtonMouseListener);
			}
			// Remove old submit button mouse listener if necessary
			else{
				buttonURIExpressSubmit.removeMouseListener(submitButtonMouseListener);
			}
			
			// The field is set before the panel is shown so the polling thread and id checks see
			// the new session.
			uriExpressObjectID = objectID;
			uriExpressItemTextField.setText(currentURIExpr.getObjectName());
			uriExpressItemNewValueTextField.setText(currentURIExpr.getValue());
			// Show the new value input text field only when needed by this particular URIExpression
			if(currentURIExpr.bGetNewValueToBeGiven()){
				uriExpressItemNewValuePanel.setVisible(true);
			}
			else{
				uriExpressItemNewValuePanel.setVisible(false);
			}
			uriExpressItemTextArea.setText(uriExpressSourceName);
			// The source label is resized to fit its new text, since BoxLayout keeps fixed minimum
			// and maximum sizes.
			uriExpressItemTextArea.setMinimumSize(uriExpressItemTextArea.getPreferredSize());
			uriExpressItemTextArea.setMaximumSize(uriExpressItemTextArea.getPreferredSize());
			uriExpressEditorPanel.revalidate();
			uriExpressEditorPanel.repaint();
			
			// Make the URIExpression editor visible
			setURIExpressionPanelVisible(true);
			
			// Update the inputs, outputs and variables models
			updateURIExpressionModels(currentURIExpr, inputsModel, outputsModel, variablesModel, contribution);

			/**
			 *  Submit button behavior
			 */
			submitButtonMouseListener = new MouseAdapter() {
				
				@Override
				public void mousePressed(MouseEvent e) {
					// The type stays empty when the typed text is in no model. Inputs are checked
					// first, then outputs, then variables, and both inputs and outputs give the IO
					// type.
					String type = "";
					// Find the object type of the inputted URI expression input
					// Input, output or variable?
					// - Input box
					if(inputsModel.getIndexOf(uriExpressItemTextField.getText()) != -1){
						type = URIExpression.ObjectTypes.IO.toString();
					}
					// - Output box
					else if(outputsModel.getIndexOf(uriExpressItemTextField.getText()) != -1){
						type = URIExpression.ObjectTypes.IO.toString();
					}
					// - Variable box
					else if(variablesModel.getIndexOf(uriExpressItemTextField.getText()) != -1){
						type = URIExpression.ObjectTypes.Variables.toString();
					}
					
					// The callback receives three strings in this order: object name, type, new
					// value; the editor then closes and the file is marked edited.
					callBackFunction.onSubmit(new String[]{uriExpressItemTextField.getText(), type, uriExpressItemNewValueTextField.getText()});
					closeURIExpressionEditor();
					contribution.setFileEdited(true);
					
				}
			};
			
			// Attached only after the old listener was removed, so each press sends a single
			// submit.
			buttonURIExpressSubmit.addMouseListener(submitButtonMouseListener);
			
			// Set the models of the combo boxes
			// - Inputs
			comboBoxInputs.setModel(inputsModel);
			comboBoxInputs.revalidate();
			comboBoxInputs.setMinimumSize(comboBoxInputs.getPreferredSize());
			comboBoxInputs.setMaximumSize(comboBoxInputs.getPreferredSize());
			// - Outputs
			comboBoxOutputs.setModel(outputsModel);
			comboBoxOutputs.revalidate();
			comboBoxOutputs.setMinimumSize(comboBoxOutputs.getPreferredSize());
			comboBoxOutputs.setMaximumSize(comboBoxOutputs.getPreferredSize());
			// - Variables
			comboBoxVariables.setModel(variablesModel);
			comboBoxVariables.revalidate();
			comboBoxVariables.setMinimumSize(comboBoxVariables.getPreferredSize());
			comboBoxVariables.setMaximumSize(comboBoxVariables.getPreferredSize());

			comboBoxInputs.getParent().revalidate();
			// The parent row of the three boxes is re-pinned to its preferred size so the new
			// widths are not squeezed.
			comboBoxInputs.getParent().setMinimumSize(comboBoxInputs.getParent().getPreferredSize());
			uriExpressEditorPanel.revalidate();
			uriExpressEditorPanel.setMinimumSize(uriExpressEditorPanel.getPreferredSize());
			
			// Add the sizes
			additionalURIExprVariablesPanels.revalidate();
			// The strip's minimum is refreshed so the split pane cannot push it below the editor's
			// new size.
			additionalURIExprVariablesPanels.setMinimumSize(additionalURIExprVariablesPanels.getPreferredSize());
			
			// Start the thread
			uriExpressionThreadRunning = uriExpressionThread;
			uriExpressionThread.start();
		}

	}

	/**
	 * Updates the inputs, outputs and variables models for the URIExpression editor.
	 * 
	 * @param uriExpression	URI Expression to be used
	 * @param inputsModel	The ComboBoxModel for the inputs
	 * @param outputsModel	The ComboBoxModel for the outputs
	 * @param variablesModel	The ComboBoxModel for the variables
	 * @param contribution	Contribution class of the URI Builder
	 */
	private void updateURIExpressionModels(URIExpression uriExpression, DefaultComboBoxModel<String> inputsModel, DefaultComboBoxModel<String>  outputsModel, DefaultComboBoxModel<String> variablesModel, URI_Builder_contribution contribution){
		// Get the digital and analog flags
		// Keep the first (default) entry of the inputs and outputs lists
		// For inputs list:
		while(inputsModel.getSize() > 1){
			inputsModel.removeElementAt(1);
		}
		// Boolean counts as digital; Integer or Decimal counts as analog. These two flags select
		// which IO arrays fill the input and output lists.
		boolean bDigitalAllowed = Arrays.asList(uriExpression.getVariableTypesAllowed()).contains(VariableType.Boolean);
		final boolean bAnalogAllowed = Arrays.asList(uriExpression.getVariableTypesAllowed()).contains(VariableType.Integer) || Arrays.asList(uriExpression.getVariableTypesAllowed()).contains(VariableType.Decimal);
		// Inputs are listed only if the expression allows IO inputs. For example, allowed variable
		// types {Integer} with object types {IOInput, Variables} fill inputs with the analog
		// inputs only, leave outputs at the placeholder, and list only Integer variables.
		if(Arrays.asList(uriExpression.getObjectTypesAllowed()).contains(URIExpression.ObjectTypesAllowed.IOInput)){
			if(bDigitalAllowed){
				// Add the digital inputs
				for(int i=0; i<IO.digitalInputs.length; i++){
					inputsModel.addElement(IO.digitalInputs[i]);
				}
			}
			// Analog entries are appended after any digital ones, keeping the IO arrays' own order
			// within each group.
			if(bAnalogAllowed){
				// Add the analog inputs
				for(int i=0; i<IO.analogInputs.length; i++){
					inputsModel.addElement(IO.analogInputs[i]);
				}
			}
		}

		// For outputs list
		while(outputsModel.getSize() > 1){
			// Same placeholder-keeping reset for outputs.
			outputsModel.removeElementAt(1);
		}
		// Outputs are filled only when IO outputs are allowed, using the same digital and analog
		// rule as inputs.
		if(Arrays.asList(uriExpression.getObjectTypesAllowed()).contains(URIExpression.ObjectTypesAllowed.IOOutput)){
			if(bDigitalAllowed){
				// Add the digital outputs
				for(int i=0; i<IO.digitalOutputs.length; i++){
					outputsModel.addElement(IO.digitalOutputs[i]);
				}
			}
			if(bAnalogAllowed){
				// Add the analog outputs
				for(int i=0; i<IO.analogOutputs.length; i++){
					outputsModel.addElement(IO.analogOutputs[i]);
				}
			}
		}

		// For variables list
		while(variablesModel.getSize() > 1){
			// Same placeholder-keeping reset for variables.
			variablesModel.removeElementAt(1);
		}
		ArrayList<Variable> variablesList = Variable.getVariablesList();
		if(Arrays.asList(uriExpression.getObjectTypesAllowed()).contains(URIExpression.ObjectTypesAllowed.Variables)){
			for(Variable var_i : variablesList){
				// Only add the variables when the type is allowed by this URIExpression
				if(Arrays.asList(uriExpression.getVariableTypesAllowed()).contains(var_i.getType())){
					variablesModel.addElement(var_i.getName());
				}
			}
		}
		
		// Cleared so the polling thread does not rebuild the models again for the same update.
		uriExpression.bNewURIUpdate = false;
	}
	
	/**
	 * Adds the component of a URI item to the result panel
	 * 
	 * @param comp	the component
	 */
	public void addObjectToURIResult(URI_Item comp)
	{
		// The layer must be set before add; setPosition then orders the item within DEFAULT_LAYER,
		// where 0 is frontmost and -1 is backmost.
		resultPanel.setLayer(comp.getComponent(), JLayeredPane.DEFAULT_LAYER);
		resultPanel.add(comp.getComponent());
		// The position comes from the item itself, so the canvas paint order follows each item's
		// stored layer position.
		resultPanel.setPosition(comp.getComponent(), comp.getLayerPosition());
	}
	
	/**
	 * Empties the result panel of a URI Builder box
	 */
	public void emptyResultPanel()
	{
		// Removes every placed item and shows the background image that was hidden at build time.
		resultPanel.removeAll();
		background.setVisible(true);
	}
	
	/**
	 * Opens the properties panel of an URI component
	 * 
	 * @param propPanelObject	the properties panel of the URI component
	 */
	public void openPropertiesPanel(JPanel propPanelObject)
	{
		// Does nothing unless URI_License.isValid() reports true, so the placeholder stays while
		// there is no valid license.
		if(URI_License.isValid()){
			propertiesPanel.removeAll();
			propertiesPanel.revalidate();
			propertiesPanel.add(propPanelObject);
			// The minimum is pinned to the new content's preferred size before
			// resizePropertiesPanel re-fits the column around it.
			propertiesPanel.setMinimumSize(propertiesPanel.getPreferredSize());
			resizePropertiesPanel();
		}
	}
	
	/**
	 * Empties the properties panel of an URI component
	 *
	 */
	public void emptyPropertiesPanel()
	{
		// Puts back the shared placeholder text area, whose text depends on the last license state
		// seen.
		propertiesPanel.removeAll();
		propertiesPanel.add(emptyPropertiesPanel);
		propertiesPanel.setMinimumSize(propertiesPanel.getPreferredSize());
		resizePropertiesPanel();
	}
	
	/**
	 * Make a message pop up in the middle of the Builder box
	 * 
	 * @param message	the message as a string
	 */
	public static void showMessage(String message)
	{
		// Modal; with the static frame as parent the dialog is centred on the builder window, or
		// on the screen if build has not run.
		JOptionPane.showMessageDialog(frame, message);
	}
	
	public void updateResultPanel()
	{
		// Call after items are added to or moved on the canvas so the null-layout panel repaints.
		resultPanel.revalidate();
		resultPanel.repaint();
	}
	
	/**
	 * Resizes all the panels of the frame so that they all adapt to the size of the frame and the toolbars.
	 */
	private void resizeFramePanels(){
	    // Get the sizes of toolbars
		// - File toolbar
		Dimension sizeFileToolBar = toolbarView.isFileToolbarDetached() ? new Dimension(0,0) : toolbarView.getFileToolbarOrientation() == SwingConstants.HORIZONTAL ? new Dimension(0, toolbarView.getFileToolbarSize().height) : new Dimension(toolbarView.getFileToolbarSize().width, 0);
		// - URI item toolbar
		Dimension sizeURIItemToolBar = toolbarView.isURIItemToolbarDetached() ? new Dimension(0,0) : toolbarView.getURIItemToolbarOrientation() == SwingConstants.HORIZONTAL ? new Dimension(0, toolbarView.getURIItemToolbarSize().height) : new Dimension(toolbarView.getURIItemToolbarSize().width, 0);

		// Check if the toolbars are in the same position or not
		// If in the same position, check which is of the biggest size, then take the biggest width or height
		Dimension toolbarSizes;
		// Both toolbars have the same orientation?
		if(toolbarView.getFileToolbarOrientation() == toolbarView.getURIItemToolbarOrientation()){
			// Detached toolbars count as 0; a docked horizontal one counts its height and a
			// vertical one its width. With matching orientations, toolbars on the same row or
			// column take the larger size, otherwise the sum: heights 40 and 32 give 40 on one
			// row, 72 on two rows.
			if(toolbarView.getFileToolbarOrientation() == SwingConstants.HORIZONTAL){
				// In the same position?
				toolbarSizes = toolbarView.getFileToolbarLocation().y == toolbarView.getURIItemToolbarLocation().y ? new Dimension(0, Math.max(sizeFileToolBar.height, sizeURIItemToolBar.height)) : new Dimension(0, sizeFileToolBar.height + sizeURIItemToolBar.height);
			}
			else{
				// In the same position?
				toolbarSizes = toolbarView.getFileToolbarLocation().x == toolbarView.getURIItemToolbarLocation().x ? new Dimension(Math.max(sizeFileToolBar.width, sizeURIItemToolBar.width), 0) : new Dimension(sizeFileToolBar.width + sizeURIItemToolBar.width, 0);
			}
		}
		else{
			// With different orientations one toolbar takes width and the other height, so a 40 px
			// tall horizontal bar and a 50 px wide vertical one give 50 by 40.
			toolbarSizes = new Dimension(sizeFileToolBar.width + sizeURIItemToolBar.width, sizeFileToolBar.height + sizeURIItemToolBar.height);
		}

		// Frame content panel resize to max size
		Dimension maxSizeFramePanel = new Dimension(frame.getSize().width - frame.getInsets().left - frame.getInsets().right - toolbarSizes.width, frame.getSize().height - frame.getJMenuBar().getPreferredSize().height - frame.getInsets().bottom - frame.getInsets().top - toolbarSizes.height); 
		// The space left for the panels is the frame size minus its insets, the menu bar's
		// preferred height and the toolbar sizes. A 1280x800 frame with 8 px side insets, 31 top,
		// 8 bottom, a 23 px menu bar and 72 px of toolbars gives 1264 by 666.
		structPropResultSplitPane.setMaximumSize(maxSizeFramePanel);
		// structurePanel and propertiesPanel resize to max size of the beloging structPropResultSplitPane
		structPropPanel.setMaximumSize(new Dimension(structPropResultSplitPane.getMaximumSize().width - structPropResultSplitPane.getInsets().left - structPropResultSplitPane.getInsets().right, structPropResultSplitPane.getMaximumSize().height - structPropResultSplitPane.getInsets().top - structPropResultSplitPane.getInsets().bottom));
		// Resize the libResultSplitPane with the structPropResultSplitPane
		libResultSplitPane.setMaximumSize(new Dimension(structPropResultSplitPane.getMaximumSize().width - structPropResultSplitPane.getInsets().left - structPropResultSplitPane.getInsets().right, structPropResultSplitPane.getMaximumSize().height - structPropResultSplitPane.getInsets().top - structPropResultSplitPane.getInsets().bottom));
		// Resize the structurePanel and propertiesScrollPane to the belonging structPropPanel
		structurePanel.setMaximumSize(new Dimension(structPropPanel.getMaximumSize().width - structPropPanel.getInsets().left - structPropPanel.getInsets().right - LAYOUT_HGAP*2, structPropPanel.getMaximumSize().height - structPropPanel.getInsets().top - structPropPanel.getInsets().bottom - LAYOUT_VGAP*2));
		// Each box inside the flow column loses the column's insets and two gaps on each axis,
		// matching the gaps the flow layout places around it.
		propertiesScrollPane.setMaximumSize(new Dimension(structPropPanel.getMaximumSize().width - structPropPanel.getInsets().left - structPropPanel.getInsets().right - LAYOUT_HGAP*2, structPropPanel.getMaximumSize().height - structPropPanel.getInsets().top - structPropPanel.getInsets().bottom - LAYOUT_VGAP*2));
		// Resize the scroll panes to the belonging panels
		structureScrollPane.setMaximumSize(new Dimension(structurePanel.getMaximumSize().width - structurePanel.getInsets().left - structurePanel.getInsets().right, structurePanel.getMaximumSize().height - structurePanel.getInsets().top - structurePanel.getInsets().bottom));
		// The tree also loses the maximum widths of the vertical and horizontal scrollbars, so it
		// fits inside the viewport with both bars present.
		structureTree.setMaximumSize(new Dimension(structureScrollPane.getMaximumSize().width - structureScrollPane.getInsets().left - structureScrollPane.getInsets().right - structureScrollPane.getVerticalScrollBar().getMaximumSize().width, structureScrollPane.getMaximumSize().height - structureScrollPane.getInsets().top - structureScrollPane.getInsets().bottom - structureScrollPane.getHorizontalScrollBar().getMaximumSize().height));
		// Properties content may be as large as its scroll pane's maximum minus the scroll pane's
		// insets.
		propertiesPanel.setMaximumSize(new Dimension(propertiesScrollPane.getMaximumSize().width - propertiesScrollPane.getInsets().left - propertiesScrollPane.getInsets().right, propertiesScrollPane.getMaximumSize().height - propertiesScrollPane.getInsets().top - propertiesScrollPane.getInsets().bottom));

		// Library scroll pane resize to max size
		libScrollPanel.setMaximumSize(new Dimension(libResultSplitPane.getMaximumSize().width - libResultSplitPane.getInsets().left - libResultSplitPane.getInsets().right, libResultSplitPane.getMaximumSize().height - libResultSplitPane.getInsets().top - libResultSplitPane.getInsets().bottom));
		// Result resize to max size
		uriExpressResultSplitPane.setMaximumSize(new Dimension(libResultSplitPane.getMaximumSize().width - libResultSplitPane.getInsets().left - libResultSplitPane.getInsets().right, libResultSplitPane.getMaximumSize().height - libResultSplitPane.getInsets().top - libResultSplitPane.getInsets().bottom));
		// libScrollPane resize to max size of the libPanel
		libScrollPane.setMaximumSize(new Dimension(libScrollPanel.getMaximumSize().width - libScrollPanel.getInsets().left - libScrollPanel.getInsets().right, libScrollPanel.getMaximumSize().height - libScrollPanel.getInsets().top - libScrollPanel.getInsets().bottom));
		// Each step subtracts the parent's insets, so the limits shrink steadily from the split
		// pane down to the library panel.
		libPanel.setMaximumSize(new Dimension(libScrollPane.getMaximumSize().width - libScrollPane.getInsets().left - libScrollPane.getInsets().right, libScrollPane.getMaximumSize().height - libScrollPane.getInsets().top - libScrollPane.getInsets().bottom));
		// resultScrollPanel resize to max size of the result
		resultScrollPanel.setMaximumSize(new Dimension(uriExpressResultSplitPane.getMaximumSize().width - uriExpressResultSplitPane.getInsets().left - uriExpressResultSplitPane.getInsets().right, uriExpressResultSplitPane.getMaximumSize().height - uriExpressResultSplitPane.getInsets().top - uriExpressResultSplitPane.getInsets().bottom));
		// Resize the scroll panes
		resultScrollPane.setMaximumSize(new Dimension(resultScrollPanel.getMaximumSize().width - resultScrollPanel.getInsets().left - resultScrollPanel.getInsets().right, resultScrollPanel.getMaximumSize().height - resultScrollPanel.getInsets().top - resultScrollPanel.getInsets().bottom));
		// Resize the layered pane in which the result panel is placed
		layeredPane.setMaximumSize(new Dimension(resultScrollPane.getMaximumSize().width - resultScrollPane.getInsets().left - resultScrollPane.getInsets().right, resultScrollPane.getMaximumSize().height - resultScrollPane.getInsets().top - resultScrollPane.getInsets().bottom));
		// Resize the background
		background.setMaximumSize(new Dimension(layeredPane.getMaximumSize().width - layeredPane.getInsets().left - layeredPane.getInsets().right, layeredPane.getMaximumSize().height - layeredPane.getInsets().top - layeredPane.getInsets().bottom));
		// Resize the result panel to the size of the layered pane
		resultPanel.setMaximumSize(new Dimension(layeredPane.getMaximumSize().width - layeredPane.getInsets().left - layeredPane.getInsets().right, layeredPane.getMaximumSize().height - layeredPane.getInsets().top - layeredPane.getInsets().bottom));

		// Maximum sizes alone do not trigger a layout, so the outer split and the frame are
		// revalidated to apply them.
		structPropResultSplitPane.revalidate();
		structPropResultSplitPane.repaint();

	    frame.revalidate();
        frame.repaint();
	}

	/**
	 * Resizes the structure panel when elements are added to the tree model, the tree is expanded or collapsed or the frame is resized.
	 */
	public void resizeStructurePanel(){
		// Recomputes the structure box from the tree's current preferred size, so it grows and
		// shrinks with the rows shown.
		structureTree.revalidate();
		structureTree.repaint();
		// Adds the structure panel's insets plus the scrollbars' maximum sizes to the tree's
		// preferred size.
		Dimension newDim = new Dimension(structureTree.getPreferredSize().width + structurePanel.getInsets().left + structurePanel.getInsets().right + structureScrollPane.getVerticalScrollBar().getMaximumSize().width, structureTree.getPreferredSize().height + structurePanel.getInsets().top + structurePanel.getInsets().bottom + structureScrollPane.getHorizontalScrollBar().getMaximumSize().height);
		// Make sure it does not get larger than the maximumsize of the structurePanel
		newDim = new Dimension(Math.min(newDim.width, structurePanel.getMaximumSize().width), Math.min(newDim.height, structurePanel.getMaximumSize().height));
		// Capped by the maximum set in resizeFramePanels, so a large tree scrolls instead of
		// pushing the window wider or taller.
		structurePanel.setPreferredSize(newDim);
		
		structurePanel.revalidate();
		structurePanel.repaint();
		// The structure box's new size changes the column, so the column and divider are re-fitted
		// next.
		resizeStructPropPanel();
	}

	/**
	 * Resizes the property panel when a different component is selected or when the frame is resized.
	 */
	public void resizePropertiesPanel(){
		// Pins the minimum to the current content so the column cannot be squeezed below the
		// properties shown.
		propertiesPanel.setMinimumSize(propertiesPanel.getPreferredSize());
		propertiesPanel.revalidate();
		propertiesPanel.repaint();
		// Reset the divider location before
		structPropResultSplitPane.setDividerLocation(-1);
		resizeStructPropPanel();
	}
	
	/**
	 * Resize the structure properties panel when the structure of the properties panels change
	 */
	private void resizeStructPropPanel(){
		// Set the minimum size of the top panel containing the structure properties panel
		// Fit to the same size as the properties panel when the structure panel gets too big
		structPropPanel.setPreferredSize(new Dimension(Math.max(structurePanel.getPreferredSize().width + structurePanel.getInsets().left + structurePanel.getInsets().right, propertiesPanel.getPreferredSize().width + propertiesPanel.getInsets().left + propertiesPanel.getInsets().right), structPropPanel.getPreferredSize().height));
		structPropPanel.setMinimumSize(structPropPanel.getPreferredSize());

		Dimension dimStructurePanel = structurePanel.getPreferredSize();
		Dimension dimPropertiesPanel = propertiesPanel.getPreferredSize();
		Dimension maxSizeStructPropPanel = structPropPanel.getMaximumSize();
		// If the two boxes stacked with three gaps reach the column's maximum height, and the
		// divider is no further right than both widths plus two gaps plus 5 px, the structure box
		// is cut to fit. With a maximum of 600, properties 250 tall and 30 px of gaps, it becomes
		// 320 tall.
		int divLoc = structPropResultSplitPane.getDividerLocation();
		// Check if departing divider location should be corrected
		if(dimStructurePanel.height + dimPropertiesPanel.height + LAYOUT_VGAP*3 >= maxSizeStructPropPanel.height && divLoc <= dimStructurePanel.width + dimPropertiesPanel.width + LAYOUT_HGAP*2 + 5){
			// Reduce the height of the structurePanel
			Dimension newdim = new Dimension(dimStructurePanel.width, maxSizeStructPropPanel.height - dimPropertiesPanel.height - LAYOUT_VGAP*3);
			// Only the height is reduced; the structure box keeps its width.
			structurePanel.setPreferredSize(newdim);
		}
		structPropPanel.revalidate();
		structPropPanel.repaint();
		// Validate the new information added to the frame by changing the divider location in the split pane
		// when properties panel has been resized
		// Keeps the divider location when just selecting another component
		// Divider location must be outside of the minimum size of the component before adjusting it
		int newDivLoc = Math.max(structPropPanel.getPreferredSize().width, structPropResultSplitPane.getDividerLocation());
		// The divider never moves left here: with a preferred width of 260 and a divider at 300 it
		// stays at 300, while a preferred width of 320 moves it to 320.
		structPropResultSplitPane.setDividerLocation(newDivLoc);
	}
	
	/**
	 * Resize the library panel when a certain component is added
	 * 
	 * @param maxWidthLibComponent	the width of the component in the library with the maximum width
	 */
	private void resizeLibPanel(int maxWidthLibComponent){
		// Reset the size of the lib panel
		libPanel.setPreferredSize(new Dimension(Math.max(Math.max(libPanel.getMinimumSize().width, ((TitledBorder) libPanel.getBorder()).getMinimumSize(libPanel).width), maxWidthLibComponent) + libPanel.getInsets().left + libPanel.getInsets().right + 20, libPanel.getMinimumSize().height + libPanel.getInsets().top + libPanel.getInsets().bottom + 20 + ((TitledBorder) libPanel.getBorder()).getMinimumSize(libPanel).height));
		libPanel.revalidate();
		libPanel.repaint();

	}
	
	/**
	 * Returns the URI_Builder main frame.
	 * 
	 * @return The frame
	 */
	public static JFrame getFrame(){
		// Static, so callers without a view instance can reach the frame; null until build has
		// run.
		return frame;
	}
	
	/**
	 * Returns the default frame name.
	 * 
	 * @return	Frame name
	 */
	public String getDefaultFrameName(){
		// Returns the constant name; the frame title itself is changed only through setFrameTitle.
		return FRAME_DEFAULT_NAME;
	}
	
	/**
	 * Set the visibility state of the frame object
	 * 
	 * @param bVisible	if the frame should be set to visible or not
	 */
	public void setFrameVisible(boolean bVisible){
		// build does not show the frame itself; the caller makes it visible through this method.
		frame.setVisible(bVisible);
	}
	
	/**
	 * Set the title of the builder window
	 * 
	 * @param fileName
	 *            the filename and its dir--> put on the top of the JFrame
	 */
	public void setFrameTitle(String fileName) {
		// Revalidates and repaints so the changed title is shown at once.
		frame.setTitle(fileName);
		frame.revalidate();
		frame.repaint();
	}
	
	/**
	 * Returns the title of the frame.
	 * 
	 * @return	The frame title
	 */
	public String getFrameTitle(){
		return frame.getTitle();
	}

	/**
	 * Set the visibility state of the properties panel
	 * 
	 * @param bVisible	if the panel should be set to visible or not
	 */
	public void setPropertiesVisible(boolean bVisible){
		// Hides only the properties content; its scroll pane and the structure box stay in the
		// column.
		propertiesPanel.setVisible(bVisible);
	}

	/**
	 * Set the visibility state of the library panel
	 * 
	 * @param bVisible	if the panel should be set to visible or not
	 */
	public void setLibPanelVisible(boolean bVisible){
		// Hides the whole library panel, unlike setLibEnabled, which hides the entries one by one.
		libPanel.setVisible(bVisible);
	}
	
	/**
	 * Updates the visibility state of the parent panel of the URIExpression editor and the URI Variable panel.
	 */
	private void updateURIExprVariablesParentPanel(){
		// Update the parent panel of all the panels
		//  - Check the visibility state of all of the subpanels
		boolean bVisible = false;
		// Only JPanel children count, so the spacer between the editor and the variables panel is
		// ignored; the scan stops at the first visible panel.
		for(int i=0; i<additionalURIExprVariablesPanels.getComponentCount(); i++){			
			Component comp_i = additionalURIExprVariablesPanels.getComponent(i);
			if(comp_i instanceof JPanel){
				bVisible = bVisible || comp_i.isVisible();
				if(bVisible){
					break;
				}
			}
		}
		// Update the parent panel of the URI expression editor and variables panel
		additionalURIExprVariablesPanels.setVisible(bVisible);
		if(bVisible){
			// The lower strip gets room for the taller of the editor and variables maximum
			// heights. A split maximum of 700, a 10 px divider and heights of 150 and 180 put the
			// divider at 510.
			uriExpressResultSplitPane.setDividerLocation(uriExpressResultSplitPane.getMaximumSize().height - uriExpressResultSplitPane.getDividerSize() - Math.max(uriExpressEditorPanel.getMaximumSize().height, variablesPanel.getMaximumSize().height));
		}
		else{
			// With the strip hidden, the divider is still placed from the editor's maximum height
			// alone.
			uriExpressResultSplitPane.setDividerLocation(uriExpressResultSplitPane.getMaximumSize().height - uriExpressResultSplitPane.getDividerSize() - uriExpressEditorPanel.getMaximumSize().height);
		}
	}
	
	/**
	 * Set the visibility state of the URIExpression editor
	 * 
	 * @param bVisible	if the panel should be set to visible or not
	 */
	public void setURIExpressionPanelVisible(boolean bVisible){
		// Changing the editor's visibility always refreshes the shared strip and divider too.
		uriExpressEditorPanel.setVisible(bVisible);
		updateURIExprVariablesParentPanel();
	}	
	
	/**
	 * Returns the state if the URIExpression editor is set to visible or not.
	 * 
	 * @return	If the URIExpression is set to be visible.
	 */
	public boolean isURIExpressionPanelVisible(){
		// Used by callers to check whether an editor session is open.
		return uriExpressEditorPanel.isVisible();
	}
	
	/**
	 * Set the visibility state of the URIvariables management panel
	 * 
	 * @param bVisible	if the panel should be set to visible or not
	 */
	public void setVariablesPanelVisible(boolean bVisible){
		// Changing the variables panel's visibility always refreshes the shared strip and divider
		// too.
		variablesPanel.setVisible(bVisible);
		updateURIExprVariablesParentPanel();
	}	
	
	/**
	 * Returns the state if the URIVariable editor is set to visible or not.
	 * 
	 * @return	If the URIVariable is set to be visible.
	 */
	public boolean isVariablesPanelVisible(){
		// Reports the panel's own visibility, not that of the shared strip around it.
		return variablesPanel.isVisible();
		
	}

	/**
	 * Set the enabled state of the library items
	 * 
	 * @param bEnabled
	 */
	public void setLibEnabled(boolean bEnabled)
	{
		Component comp_i;
		// Set all the visibilities of the library items to the current value
		for(int i=0; i<libPanel.getComponentCount(); i++)
		{
			// Entries are hidden or shown rather than greyed out, so while disabled the library
			// shows only its titled border.
			comp_i = libPanel.getComponent(i);
			comp_i.setVisible(bEnabled);
		}
	}
	
	/**
	 * Returns the structure tree of the Ui Builder
	 * 
	 * @return The structure tree
	 */
	public JTree getStructureTree(){
		// The returned tree is the live widget, with the selection listeners from build still
		// attached.
		return structureTree;
	}
	
	/**
	 * Deselects all the items in the structure tree view of the Ui Builder
	 */
	public void clearTreeSelectionPath(){
		// Clearing fires the selection listener with every path marked removed, so each item is
		// taken out of the contribution's selection and the properties are reloaded.
		structureTree.clearSelection();								
	}
	
	/**
	 * Sets the selection in the structure tree.
	 * 
	 * @param selectionPath	The URI item to be selected.
	 */
	public void setTreeSelectionPath(TreePath selectionPath){
		// Replaces the selection; the listener sees the old paths as removed and the new one as
		// added, and reloads the properties.
		structureTree.setSelectionPath(selectionPath);								
	}
	
	/**
	 * Adds the URI item to the selection in the structure tree.
	 * 
	 * @param selectionPath	The URI item to be selected.
	 */
	public void addTreeSelectionPath(TreePath selectionPath){
		// Adds to the selection, which discontiguous mode allows; the listener forwards the added
		// item to the contribution.
		structureTree.addSelectionPath(selectionPath);								
	}

	/**
	 * Removes the URI item from the selection in the structure tree.
	 * 
	 * @param deselectionPath	The URI item to be deselected.
	 */
	public void removeTreeSelectionPath(TreePath deselectionPath){
		// Removing a path that is not selected fires no event.
		structureTree.removeSelectionPath(deselectionPath);								
	}

	/**
	 * Returns the result panel of the Ui Builder
	 * 
	 * @return The result panel
	 */
	
	public JLayeredPane getResultPanel(){
		// Returns the canvas that holds the placed items, not the layered pane around it.
		return resultPanel;
	}

	public void debug(){
		
	}
	
	/**
	 * Update the license status in the view (used after when the license of the application has changed that influences the views in the frame/window).
	 */
	public void updateLicenseStatus(){
		// Update the menu view
		if(menuContribution != null){
			// Forwarded first to the menu and toolbar, which may be created before the frame
			// panels.
			menuContribution.updateLicenseStatus();
		}

		// Update the toolbar view
		if(toolbarContribution != null){
			toolbarContribution.updateLicenseStatus();
		}

		// Update the frame view
		if(libPanel != null && propertiesPanel != null){
			// Acts only when validity differs from the state last applied, toggling the library
			// entries and the placeholder text; repeated calls with the same validity change only
			// the layout refresh below.
			if(URI_License.isValid() && !bValidLicenseView){
				bValidLicenseView = true;
				// Enable the library components
				setLibEnabled(true);
				// Update property panel
				emptyPropertiesPanel();
				emptyPropertiesPanel.setText("Press component");
				emptyPropertiesPanel.setMinimumSize(emptyPropertiesPanel.getPreferredSize());
			}
			else if(!URI_License.isValid() && bValidLicenseView){
				bValidLicenseView = false;
				// Disable the library components
				setLibEnabled(false);
				// Update property panel
				emptyPropertiesPanel();
				emptyPropertiesPanel.setText("No valid license");
				emptyPropertiesPanel.setMinimumSize(emptyPropertiesPanel.getPreferredSize());
			}
			// Runs on every call once both panels exist, so the column is re-fitted to the
			// placeholder's current text.
			resizePropertiesPanel();
		}
	}
	
	/**
	 * Sets if the builder is connected to a license server.
	 * 
	 * @param bConnected Is it connected or not?
	 */
	public void setConnectedToLicenseServer(boolean bConnected){
		// Update the menu view
		if(menuContribution != null){
			// Only the menu shows the connection state; the call is ignored before the menu
			// exists.
			menuContribution.setConnectedToLicenseServer(bConnected);
		}
	}
	
	/**
	 * Displays additional info when connected to the license server.
	 * 
	 * @param info The info to be displayed.
	 */
	public void setConnectedToLicenseServerInfo(String info){
		// Update the menu view
		if(menuContribution != null){
			// Forwarded to the menu contribution; ignored before the menu exists.
			menuContribution.setConnecedToLicenseServerInfo(info);
		}
	}
	

	/**
	 * Update the menu item for the commute license manager.
	 */
	public void updateCommuteLicensePanel(){
		// Update the menu view
		if(menuContribution != null){
			// Forwarded to the menu contribution; ignored before the menu exists.
			menuContribution.updateCommuteLicensePanel();
		}
	}
	

	/**
	 * Set the alignment buttons enabled or disabled.
	 * 
	 * @param bEnabled	Should they be enabled?
	 */
	public void setToolbarAlignmentEnabled(boolean bEnabled){
		// Update the toolbar view
		if(toolbarContribution != null){
			// Ignored before the toolbar contribution exists; the menu is not touched by this
			// setter.
			toolbarContribution.setAlignmentButtonsEnabled(bEnabled);
		}
	}

	/**
	 * Requires build to have run, since both contributions are assigned there and are used here
	 * without a null check.
	 */
	public void setUndoEnabled(boolean bEnabled){
		// Toolbar and menu are updated together so the two controls for the same action stay in
		// the same state.
		toolbarContribution.setUndoEnabled(bEnabled);
		menuContribution.setUndoEnabled(bEnabled);
	}

	public void setRedoEnabled(boolean bEnabled){
		// Same paired update as undo: toolbar first, then menu.
		toolbarContribution.setRedoEnabled(bEnabled);
		menuContribution.setRedoEnabled(bEnabled);
	}

	public void setCopyEnabled(boolean bEnabled){
		// Copy state goes to the toolbar button and the menu item together.
		toolbarContribution.setCopyButtonEnabled(bEnabled);
		menuContribution.setCopyEnabled(bEnabled);
	}

	public void setPasteEnabled(boolean bEnabled){
		// Paste state goes to the toolbar button and the menu item together.
		toolbarContribution.setPasteButtonEnabled(bEnabled);
		menuContribution.setPasteEnabled(bEnabled);
	}

	public void setDeleteEnabled(boolean bEnabled){
		// Delete state goes to the toolbar button and the menu item together.
		toolbarContribution.setDeleteButtonEnabled(bEnabled);
		menuContribution.setDeleteEnabled(bEnabled);
	}

	public void setBringToFrontEnabled(boolean bEnabled){
		// Keeps the toolbar and menu bring-to-front controls in step.
		toolbarContribution.setToFrontEnabled(bEnabled);
		menuContribution.setToFrontEnabled(bEnabled);
	}

	public void setBringToBackEnabled(boolean bEnabled){
		// Keeps the toolbar and menu send-to-back controls in step.
		toolbarContribution.setToBackEnabled(bEnabled);
		menuContribution.setToBackEnabled(bEnabled);
	}
}
