/*
 * Builds a Swing tree from separator-delimited lines and shows it either inside a split pane found
 * by number or in its own dialog or undecorated window, then turns mouse and key input into
 * numbered on-event macros run on background threads. treeErzeugen must run before start, because
 * start builds the model from the root node that treeErzeugen creates. Afterwards change, getPath,
 * getTable, suchenIndex and suchenPfad all number nodes 1-based in preorder, recomputed on every
 * call through countNodes, collectNodes and collectPathStrings, which share the pathIndex cursor.
 * treeLock and eventRunning allow one macro at a time, and dialogBeenden tears the view down and
 * signals waiters on beendet_sync.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class EbusTreeview implements KeyListener
{ Ebus ebus;
  EbusTreeview self;
  /**
   * Macro set installed while the tree has focus; in mode 0 it is taken from ebus at construction
   * and saved again on every focus loss.
   */
  String macrosOnFocus = "";
  /**
   * Macro set that was active before the tree gained focus, restored on focus loss and when the
   * view closes.
   */
  String macrosOnBlur = "";
  private int subProgNr;
  private double posY,posX;
  int mode;
  private int closeMacroNr;
  /**
   * Above 0 it is the number of a split pane that hosts the tree; the constructor sets it to -1
   * when no such pane exists, which selects window mode.
   */
  int splitNr;
  EbusSplitPane splitPane = null;
  private String treeData[];
  private int treeFlags;
  private String initialSelection;
  private int lineCount;
  private String separator,title;
  private int rows,columns,rowHeight;
  /**
   * Starts at rowHeight and only grows, when the renderers meet an icon taller than the current
   * rows.
   */
  int currentRowHeight;
  private int heightFlags,expandLevels,editable;
  /**
   * Monitor notified by dialogBeenden_later once beendet is true.
   */
  public Object beendet_sync = new Object();
  public boolean beendet = false;
  private Window window = null;
  private Container contentPane = null;
  EbusWindow ebusWindow = null;
  Object treeLock = new Object();
  /**
   * True while runMacro executes a macro; guarded by treeLock, and mouse and key handlers check it
   * to hold back input.
   */
  boolean eventRunning = false;
  /**
   * Selection at the moment the running macro started; clicks made during the macro restore it.
   */
  TreePath pendingPath = null;
  /**
   * Set to 1 when Enter closes the view without an on-event macro bound to 137.
   */
  public int retcode = 0;
  /**
   * Path under the mouse at the last right click, which runMacro reports instead of the selection
   * for events 480 and 489.
   */
  String rightClickPath = "";
  /**
   * Scratch array of per-node strings in preorder, filled by collectPathStrings or
   * collectTextPaths and rebuilt by each caller.
   */
  private String pathStrings[] = null;
  /**
   * Write cursor shared by the collect methods; callers reset it to -1 because each collector
   * pre-increments it.
   */
  private int pathIndex = 0;
  /**
   * Preorder list of tree nodes, so nodeArray[n-1] is the node with 1-based index n.
   */
  private DefaultMutableTreeNode[] nodeArray = null;
  private EbusWindow treeWindow = null;

  private DefaultTreeModel treeModel;
  public JTree tree;
  private JScrollPane scrollPane;
  private DefaultMutableTreeNode rootNode;
  public EbusTreeCellEditor treeCellEditor = null;

// ---------------------------
  public EbusTreeview(
    Ebus e,int i_subProgNr,
    double f_posY,double f_posX,int i_mode,
    int i_closeMacroNr,
    int i_splitnr,
    String i_treeData[],int i_treeFlags,
    String i_initialSelection,int i_lineCount,
    String i_separator,String i_title,
    int i_rows,int i_columns,int i_rowheight,
    int i_heightflags,int i_expandLevels,
    int i_editable
  )
  {
    ebus = e;
    self = this;
    subProgNr = i_subProgNr;
    posY = f_posY;
    posX = f_posX;
    mode = i_mode;
    closeMacroNr = i_closeMacroNr;
    splitNr = i_splitnr;
    treeData = i_treeData;
    treeFlags = i_treeFlags;
    initialSelection = i_initialSelection;
    lineCount = i_lineCount;
    separator = i_separator;
    title = i_title;
    rows = i_rows;
    columns = i_columns;
    rowHeight = i_rowheight;
    heightFlags = i_heightflags;
    expandLevels = i_expandLevels;
    editable = i_editable;
    currentRowHeight = rowHeight;
    // In mode 0 the tree keeps its own macro set, which the focus listener swaps in and out.
    if (mode == 0)
      macrosOnFocus = ebus.getOnEventMacros();

    // Searches every registered window's split panes and stops at the first pane whose splitPaneNr
    // matches.
    if (splitNr > 0)
    { boolean found;
      int si,sp;

      found = false;
      EbusWindow ref;

      // Split-Pane mit der angegebenen Nummer in allen Fenstern suchen
      fnr:
      { for(si=0;si<ebus.windows.size();si++)
         { ref = (EbusWindow)ebus.windows.elementAt(si);
           for (sp=0;sp<ref.splitpanes.size();sp++)
           { splitPane = (EbusSplitPane)ref.splitpanes.elementAt(sp);
             if (splitPane.splitPaneNr == splitNr)
             { found = true;
               break fnr;
             }
           }
         }
      }

      // Later code uses splitPane only after checking splitNr > 0, so -1 sends start down the
      // window path.
      if (!found)
        splitNr = -1;
    }
    else
      splitNr = -1;
  }

// ---------------------------
  public int treeErzeugen()
  { int i,j,cnt;
    DefaultMutableTreeNode parent,child;
    Vector parents = new Vector(10,1);
    String symbol,text;

    // Returns error code 7908 when there are no lines; treeData is read from index 1 to lineCount,
    // and treeData[0] is not read.
    if (lineCount < 1)
      return 7908;

    // Each line is "level, symbol, text" joined by separator. parents is a stack holding the last
    // node seen at each depth, so a line of level n hangs under parents[n-1]. Example with levels
    // 0,1,2,1: after the third line the stack is [root,A,B]; the fourth line trims it to [root],
    // attaches C to root and pushes it, giving [root,C].
    for (i=1;i<=lineCount;i++)
    { cnt = ebus.__atoi(EbusStatic.substr(treeData[i],separator,1));
      symbol = EbusStatic.substr(treeData[i],separator,2);
      text = EbusStatic.substr(treeData[i],separator,3);

      if (i != 1)
      { if (cnt == 0)       // andere Zeile als erste Zeile hat Index 0
          return 7910;
        // A level may go at most one deeper than the previous line; skipping a depth returns 7907.
        if (cnt > parents.size())
          return 7907;
        while (parents.size() > cnt)
          parents.removeElementAt(parents.size()-1);
        parent = (DefaultMutableTreeNode)parents.elementAt(cnt-1);
        child = new DefaultMutableTreeNode(new EbusTreeNode(text,symbol));
        parent.add(child);
        parents.add(child);
      }
      else  // erste Zeile --> cnt == 0
      { if (cnt != 0)
          return 7909;
        rootNode = new DefaultMutableTreeNode(new EbusTreeNode(text,symbol));
        parents.add(rootNode);
      }
    }
    return 0;
  }

// ---------------------------
  public void start()
  { int i;
    TreePath path;

    treeModel = new DefaultTreeModel(rootNode);
    tree = new JTree(treeModel);

    // On focus gain the current macros are saved as macrosOnBlur and the tree's own set is
    // installed. On focus loss the tree's possibly changed set is saved back and the outer set is
    // restored.
    tree.addFocusListener(new FocusAdapter()
    { public void focusGained(FocusEvent E)
      { if (splitNr > 0)
          ebus.e_splithandle = splitNr;
        else
          ebus.e_splithandle = 0;

        if (mode == 0)
        { macrosOnBlur = ebus.getOnEventMacros();
          if (!macrosOnFocus.equals(""))
          { ebus.setOnEventMacros(macrosOnFocus);
            showOnEventIcons();
          }
          // Marks this tree as the focused object of its host split window so that window routes
          // focus to it instead of a panel.
          if (splitNr > 0)
          { splitPane.ebusWindow.focus_splithandle = splitNr;
            splitPane.ebusWindow.split_object = self;
            splitPane.ebusWindow.focus_panel = null;
          }
        }
      }

      public void focusLost(FocusEvent E)
      { if (mode == 0)
        { macrosOnFocus = ebus.getOnEventMacros();
          ebus.setOnEventMacros(macrosOnBlur);
        }
      }
    });

    tree.setFont(ebus.standard_font);
    tree.setRowHeight(currentRowHeight);
    if (editable != 0)
      tree.setEditable(true);

    // Nur eine Node selektierbar
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    tree.putClientProperty("JTree.lineStyle","Angled");

    // expandLevels=0 heißt: Wurzelknoten wird als zugeklappt dargestellt
    if (expandLevels == 0)
    { tree.collapseRow(0);
    }
    for (i=1;i<expandLevels;i++)
    { for (int j=0;j<tree.getRowCount();j++)
      { TreePath tp = tree.getPathForRow(j);
        tree.expandPath(tp);
      }
    }

    // initialSelection is a separator-joined text path from the root; if no node matches, the
    // selection is left as it is.
    if (!initialSelection.equals(""))
    { path = suchenPfad(initialSelection);
      if (path != null)
        tree.setSelectionPath(path);
    }
    else
      tree.setSelectionPath(tree.getPathForRow(0));

    tree.addMouseListener(new MouseAdapter()
    { public void mousePressed(MouseEvent e)
      { int row = tree.getRowForLocation(e.getX(),e.getY());
        TreePath path;

        if (row == -1)
          return;

        path = tree.getPathForLocation(e.getX(),e.getY());

        // While a macro is running, the click is undone by restoring the selection saved when that
        // macro started, and it triggers nothing.
        try
        { synchronized(treeLock)
          { if (eventRunning)
            { tree.setSelectionPath(pendingPath);
              return;
            }
          }
        }
        catch(Exception F)
        { ebus.exception(F);
        }

        // mouse_status records the button: 1 for left, 2 for right.
        if (((e.getModifiers()&InputEvent.BUTTON1_MASK) > 0))
          ebus.mouse_status = 1;
        if (((e.getModifiers()&InputEvent.BUTTON3_MASK) > 0))
          ebus.mouse_status = 2;

        // Left button: one click queues event 482, a double click queues 221; the first press of a
        // double click has already queued 482.
        if ((row != -1) && ((e.getModifiers()&InputEvent.BUTTON1_MASK) > 0))
        { if (e.getClickCount() == 1)
            runMacroLater(1,482);
          else if (e.getClickCount() == 2)
            runMacroLater(1,221);
        }
        // Right press fires 480 only when 480 has a macro and 489 has none; when 489 has a macro,
        // the release handler fires it instead.
        if ((row != -1) && ((e.getModifiers()&InputEvent.BUTTON3_MASK) > 0))
        { if (ebus.getOnEvent(480).macroNummer != 0)
          { if (ebus.getOnEvent(489).macroNummer == 0)
            { rightClickPath = treePathToString(path);
              runMacroLater(1,480);
            }
          }
        }
      }

      public void mouseReleased(MouseEvent e)
      { if (((e.getModifiers()&InputEvent.BUTTON1_MASK) > 0))
          ebus.mouse_status = 1;
        if (((e.getModifiers()&InputEvent.BUTTON3_MASK) > 0))
          ebus.mouse_status = 2;

        int row = tree.getRowForLocation(e.getX(),e.getY());
        TreePath path = tree.getPathForLocation(e.getX(),e.getY());

        if ((row != -1) && ((e.getModifiers()&InputEvent.BUTTON3_MASK) > 0))
        { if (ebus.getOnEvent(489).macroNummer != 0)
          { rightClickPath = treePathToString(path);
            runMacroLater(1,489);
          }
        }
      }
    });

    // The editor is created before the renderer because the renderers read treeCellEditor.bild
    // when they wrap edited text.
    treeCellEditor = new EbusTreeCellEditor(ebus,tree);
    tree.setCellEditor(treeCellEditor);

    IconCellRenderer renderer = new IconCellRenderer(this);
    tree.setCellRenderer(renderer);

    scrollPane = new JScrollPane(tree);
    scrollPane.addMouseListener(new MouseAdapter()
    { public void mousePressed(MouseEvent e)
      {
      }
    });

    int wintiefe = ebus.getWindowTiefe();

    // In mode 1 the window at the current window depth becomes the owner of the new dialog or
    // window.
    if (mode == 1)
      treeWindow = (EbusWindow)ebus.windows.elementAt(wintiefe);

    // Split mode: the scroll pane takes the height of the pane's component area, replaces its
    // contents and borrows the split pane's EbusWindow, so no new window is registered.
    if (splitNr > 0)
    { Dimension dim = scrollPane.getPreferredSize();
      dim.height = splitPane.neucomp.getSize().height;
      scrollPane.setPreferredSize(dim);

      splitPane.object = self;
      splitPane.neucomp.removeAll();
      splitPane.neucomp.add(scrollPane,BorderLayout.CENTER);
      splitPane.ebusWindow.window.validate();
      ebusWindow = splitPane.ebusWindow;
    }
    else
    { if (ebus.border_fl == 1)
      { if ((treeWindow != null) && (treeWindow.window != null) && (treeWindow.window instanceof JDialog))
          window = new JDialog((JDialog)treeWindow.window,title);
        else if ((treeWindow != null) && (treeWindow.window != null) && (treeWindow.window instanceof JFrame))
          window = new JDialog((JFrame)treeWindow.window,title);
        else
          window = new JDialog(ebus.mainframe,title);
      }
      else
      { if ((treeWindow != null) && (treeWindow.window != null) && (treeWindow.window instanceof JDialog))
          window = new JWindow((JDialog)treeWindow.window);
        else if ((treeWindow != null) && (treeWindow.window != null) && (treeWindow.window instanceof JFrame))
          window = new JWindow((JFrame)treeWindow.window);
        else
          window = new JWindow(ebus.mainframe);
      }

      // The dialog's close button does nothing by itself; the windowClosing handler below decides
      // what happens.
      if (ebus.border_fl == 1)
        ((JDialog)window).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

      if (ebus.border_fl == 1)
        contentPane = ((JDialog)window).getContentPane();
      else
        contentPane = ((JWindow)window).getContentPane();

      window.addWindowListener(new WindowAdapter()
      { public void windowClosing(WindowEvent evt)
        { if (ebus.getAktWindow() != ebusWindow)
            return;
          if (ebus.getOnEvent(123).macroNummer != 0)
            runMacroLater(1,123);
          else
            dialogBeenden();
        }
      });

      // Example: 10 rows with pixel_zeile 16 and zeilen_abstand 2 give a height of 180; 30 columns
      // at 8 pixels give a width of 240.
      int height = rows*(ebus.pixel_zeile+ebus.zeilen_abstand),
          width = columns*ebus.pixel_spalte;

      // The height is capped by the room left below the starting row in the focus panel of window
      // 0. Example: panel height 500, posY 5 and getPixelZeile 16 leave 500 - 4*17 = 432.
      int maxTreeHeight = (int)((EbusWindow)ebus.windows.elementAt(0)).focus_panel.getSize().height;

      maxTreeHeight -= (int)((posY - 1)*(ebus.getPixelZeile()+1));
      if (height > maxTreeHeight)
        height = maxTreeHeight;

      scrollPane.setPreferredSize(new Dimension(width,height));

      contentPane.add(scrollPane);
      window.pack();

      // The position is computed from the packed preferred size, so pack must run first.
      window.setLocation(ebus.berechneWindowpos(posY,posX,window.getPreferredSize().height,window.getPreferredSize().width));

      Dimension wdim = window.getPreferredSize();
      Point point;

      // The window is then clamped to the main scroll pane, or to the split panel when the main
      // window has split panes. When it is too tall, it is shrunk and its top moves one pixel
      // below that area's top on screen. When it is too wide, it is shrunk and moved right by half
      // the excess.
      synchronized(ebus.mainframe_ScrollPane)
      { int maxheight,maxwidth;
        maxheight = ebus.mainframe_ScrollPane.getSize().height;
        maxwidth = ebus.mainframe_ScrollPane.getSize().width;

        if (ebus.mainEbusWindow.splitpanes.size() > 0)
        { maxheight = ebus.split_Panel.getSize().height;
          maxwidth = ebus.split_Panel.getSize().width;
        }

        if (wdim.height > maxheight)
        { int excess = wdim.height - maxheight;

          wdim.height = maxheight;
          window.setSize(wdim);
          point = window.getLocation();

          if (ebus.mainEbusWindow.splitpanes.size() > 0)
            point.y = ebus.split_Panel.getLocationOnScreen().y + 1;
          else
            point.y = ebus.mainframe_ScrollPane.getLocationOnScreen().y + 1;

          window.setLocation(point);
        }
        if (wdim.width > maxwidth)
        { int excess = wdim.width - maxwidth;

          wdim.width = maxwidth;
          window.setSize(wdim);
          point = window.getLocation();
          point.x += excess/2;
          window.setLocation(point);
        }
      }
      // Registers the window in ebus.windows; dialogBeenden_later removes this entry again.
      ebusWindow = new EbusWindow(ebus,10,mode,window,this,null);
      ebus.windows.add(ebusWindow);
    }
    if (splitNr <= 0)
      showOnEventIcons();

    // Pending keystrokes are dropped before the view appears, so they cannot reach the new tree.
    ebus.tastaturPuffer.removeAllElements();
    if (splitNr <= 0)
      window.setVisible(true);
    // The key listener is attached last, after the window is visible.
    tree.addKeyListener(this);
  }

// ---------------------------
  public int change(int action,String text,String symbol)
  { int cnt,i,selidx,parentlevel;
    TreePath path;
    DefaultMutableTreeNode node;
    MutableTreeNode parent;

    switch(action)
    { case 1:   // delete entry
      { selidx = suchenIndex(symbol);
        path = suchenPfad(symbol);
        if (path == null)
          return 7903;
        node = (DefaultMutableTreeNode)path.getLastPathComponent();
        parent = (MutableTreeNode)node.getParent();
        if (parent != null)     // nicht Root-Node
        { treeModel.removeNodeFromParent(node);
          // Nodes before the removed one keep their preorder numbers, so selidx-1 is the node just
          // before it. Example: deleting node 4 selects node 3.
          selidx--;
          hiliteLater(selidx);  // select preceding Node
        }
        else
          return 7914;
        return 0;
      }

      case 2:   // delete entry nach Index
      { cnt = countNodes(treeModel.getRoot());
        selidx = ebus.__atoi(symbol);
        if ((selidx<1) || (selidx>cnt))
          return 7903;
        nodeArray = new DefaultMutableTreeNode[cnt];
        pathIndex = -1;
        collectNodes(treeModel.getRoot());
        TreeNode nodes[] = nodeArray[selidx-1].getPath();
        Object nodesArray[] = new Object[nodes.length];
        for (i=0;i<nodes.length;i++)
          nodesArray[i] = nodes[i];
        path = new TreePath(nodesArray);
        if (path == null)
          return 7903;
        node = (DefaultMutableTreeNode)path.getLastPathComponent();
        parent = (MutableTreeNode)node.getParent();
        if (parent != null)     // nicht Root-Node
        { treeModel.removeNodeFromParent(node);
          selidx--;
          hiliteLater(selidx);  // select preceding Node
        }
        else
          return 7914;
        return 0;
      }

      case 3:   // add entry
      { cnt = ebus.__atoi(EbusStatic.substr(symbol,separator,1));
        String nodesymbol = EbusStatic.substr(symbol,separator,2);
        String nodetext = EbusStatic.substr(symbol,separator,3);

        selidx = suchenIndex(text);

        if (selidx == 0)
          return 7903;

        pathStrings = new String[countNodes(treeModel.getRoot())];
        pathIndex = -1;
        collectPathStrings(0,treeModel.getRoot());

        parentlevel = ebus.__atoi(EbusStatic.substr(pathStrings[selidx-1],separator,1));

        path = suchenPfad(text);
        if (path == null)
          return 7903;

        if ((cnt < parentlevel) || (cnt > parentlevel+1))
          return 7907;

        node = (DefaultMutableTreeNode)path.getLastPathComponent();
        TreeNode treenode;
        if (cnt > parentlevel)
          treenode = node;
        else
          treenode = node.getParent();

        DefaultMutableTreeNode child = new DefaultMutableTreeNode(new EbusTreeNode(nodetext,nodesymbol));

        // A same-level entry whose reference is the root has no parent, so nothing is inserted and
        // 0 is still returned.
        if (treenode != null)
          treeModel.insertNodeInto(child,(MutableTreeNode)treenode,((MutableTreeNode)treenode).getChildCount());

        return 0;
      }

      case 4:   // add entry nach Index
      { cnt = countNodes(treeModel.getRoot());

        pathStrings = new String[cnt];
        pathIndex = -1;
        collectPathStrings(0,treeModel.getRoot());

        selidx = ebus.__atoi(text);

        if ((selidx<1) || (selidx>cnt))
          return 7903;

        // Same placement rule as action 3, but the reference node is given by its index in text.
        int level = ebus.__atoi(EbusStatic.substr(symbol,separator,1));
        String nodesymbol = EbusStatic.substr(symbol,separator,2);
        text = EbusStatic.substr(symbol,separator,3);

        parentlevel = ebus.__atoi(EbusStatic.substr(pathStrings[selidx-1],separator,1));

        nodeArray = new DefaultMutableTreeNode[cnt];
        pathIndex = -1;
        collectNodes(treeModel.getRoot());
        TreeNode nodes[] = nodeArray[selidx-1].getPath();
        Object nodesArray[] = new Object[nodes.length];
        for (i=0;i<nodes.length;i++)
          nodesArray[i] = nodes[i];
        path = new TreePath(nodesArray);
        if (path == null)
          return 7903;

        if ((level < parentlevel) || (level > parentlevel+1))
          return 7907;

        node = (DefaultMutableTreeNode)path.getLastPathComponent();
        TreeNode treenode;
        if (level > parentlevel)
          treenode = node;
        else
          treenode = node.getParent();

        DefaultMutableTreeNode child = new DefaultMutableTreeNode(new EbusTreeNode(text,nodesymbol));

        if (treenode != null)
          treeModel.insertNodeInto(child,(MutableTreeNode)treenode,((MutableTreeNode)treenode).getChildCount());

        return 0;
      }

      case 5:   // Select entry
      { cnt = countNodes(treeModel.getRoot());

        selidx = ebus.__atoi(symbol);

        if ((selidx<1) || (selidx>cnt))
          return 7903;

        nodeArray = new DefaultMutableTreeNode[cnt];
        pathIndex = -1;
        collectNodes(treeModel.getRoot());
        TreeNode nodes[] = nodeArray[selidx-1].getPath();
        Object nodesArray[] = new Object[nodes.length];
        for (i=0;i<nodes.length;i++)
          nodesArray[i] = nodes[i];
        path = new TreePath(nodesArray);
        if (path == null)
          return 7903;

        tree.setSelectionPath(path);

        return 0;
      }

      case 6:   // change Bild
      { cnt = countNodes(treeModel.getRoot());

        pathStrings = new String[cnt];
        pathIndex = -1;
        collectPathStrings(0,treeModel.getRoot());

        selidx = ebus.__atoi(text);

        if ((selidx<1) || (selidx>cnt))
          return 7903;

        // Changes only the image: symbol becomes the new image and the text is taken over from the
        // node's current line.
        String nodetext = EbusStatic.substr(pathStrings[selidx-1],separator,3);

        nodeArray = new DefaultMutableTreeNode[cnt];
        pathIndex = -1;
        collectNodes(treeModel.getRoot());
        node = (DefaultMutableTreeNode)nodeArray[selidx-1];

        node.setUserObject(new EbusTreeNode(nodetext,symbol));
        treeModel.nodeChanged(nodeArray[selidx-1]);

        return 0;
      }

      case 7:   // change text
      { cnt = countNodes(treeModel.getRoot());

        pathStrings = new String[cnt];
        pathIndex = -1;
        collectPathStrings(0,treeModel.getRoot());

        selidx = ebus.__atoi(text);

        if ((selidx<1) || (selidx>cnt))
          return 7903;

        // Changes only the text: symbol becomes the new text and the image name is kept.
        String nodesymbol = EbusStatic.substr(pathStrings[selidx-1],separator,2);

        nodeArray = new DefaultMutableTreeNode[cnt];
        pathIndex = -1;
        collectNodes(treeModel.getRoot());
        node = (DefaultMutableTreeNode)nodeArray[selidx-1];

        node.setUserObject(new EbusTreeNode(symbol,nodesymbol));
        treeModel.nodeChanged(nodeArray[selidx-1]);

        return 0;
      }

      case 8:   // Editieren eines Eintrages
      { cnt = countNodes(treeModel.getRoot());
        selidx = ebus.__atoi(symbol);
        if ((selidx<1) || (selidx>cnt))
          return 7903;
        nodeArray = new DefaultMutableTreeNode[cnt];
        pathIndex = -1;
        collectNodes(treeModel.getRoot());
        TreeNode nodes[] = nodeArray[selidx-1].getPath();
        Object nodesArray[] = new Object[nodes.length];
        for (i=0;i<nodes.length;i++)
          nodesArray[i] = nodes[i];
        path = new TreePath(nodesArray);
        if (path == null)
          return 7903;
        tree.setSelectionPath(path);
        // Editing only takes effect when the tree was made editable in start.
        tree.startEditingAtPath(path);
        return 0;
      }

      default:
        return -1;
    }
  }

// ---------------------------
  public void dialogBeenden()
  { Runnable r = new Runnable()
    { public void run()
      { dialogBeenden_later();
      }
    };
    (new Thread(r)).start();
  }

// ---------------------------
  public void dialogBeenden_later()
  { if ((mode == 0) && !macrosOnBlur.equals(""))
      ebus.setOnEventMacros(macrosOnBlur);

    if (splitNr <= 0)
    { window.dispose();
      synchronized(ebus.windows)
      { int i;
        // Index 0 is skipped; the entry is found by identity with ebusWindow.
        for(i=1;i<ebus.windows.size();i++)
        { if ((EbusWindow)ebus.windows.elementAt(i) == ebusWindow)
          { ebus.windows.removeElementAt(i);
            break;
          }
        }
      }
    }
    else
    { splitPane.ebusWindow.focus_splithandle = -1;
      splitPane.ebusWindow.split_object = null;
      splitPane.ebusWindow.focus_panel = splitPane.ebusWindow.panel;
      splitPane.neucomp.removeAll();
      splitPane.neucomp.repaint();
      ebus.setWindowFocus(1);
    }

    runCloseMacro();

    synchronized(beendet_sync)
    { beendet = true;
      beendet_sync.notify();
    }
  }

// ---------------------------
  private void runCloseMacro()
  { if (closeMacroNr != 0)
      runMacroLater(0,closeMacroNr);
  }

// ---------------------------
  private int countNodes(Object nodeobj)
  { int i;
    int cnt = 1;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodeobj;
    if (!treeModel.isLeaf(nodeobj))
    { for (i=0;i<treeModel.getChildCount(nodeobj);i++)
        cnt += countNodes(treeModel.getChild(nodeobj,i));
    }
    return cnt;
  }

// ---------------------------
// pathStrings[] : Level\symbol\text
  private void collectPathStrings(int level,Object nodeobj)
  { int i;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodeobj;
    EbusTreeNode enode = (EbusTreeNode)node.getUserObject();
    pathStrings[++pathIndex] = new String(level+separator+enode.bild+separator+enode.text);
    if (!treeModel.isLeaf(nodeobj))
    { for (i=0;i<treeModel.getChildCount(nodeobj);i++)
        collectPathStrings(level+1,treeModel.getChild(nodeobj,i));
    }
  }

// ---------------------------
  private void collectNodes(Object nodeobj)
  { int i;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodeobj;
    nodeArray[++pathIndex] = node;
    if (!treeModel.isLeaf(nodeobj))
    { for (i=0;i<treeModel.getChildCount(nodeobj);i++)
        collectNodes(treeModel.getChild(nodeobj,i));
    }
  }

// ---------------------------
  public String getPath(int nr)
  { int i;

    int cnt = countNodes(treeModel.getRoot());

    if ((nr<1) || (nr>cnt))
      return "";

    nodeArray = new DefaultMutableTreeNode[cnt];
    pathIndex = -1;
    collectNodes(treeModel.getRoot());
    TreeNode nodes[] = nodeArray[nr-1].getPath();
    Object nodesArray[] = new Object[nodes.length];
    for (i=0;i<nodes.length;i++)
      nodesArray[i] = nodes[i];
    TreePath path = new TreePath(nodesArray);
    if (path == null)
      return "";

    return treePathToString(path);
  }

// ---------------------------
  private void collectTextPaths(String treepath,Object nodeobj)
  { int i;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodeobj;
    EbusTreeNode enode = (EbusTreeNode)node.getUserObject();

    if (!treepath.equals(""))
      treepath = treepath+separator;

    treepath = treepath+enode.text;

    pathStrings[++pathIndex] = treepath;

    if (!treeModel.isLeaf(nodeobj))
    { for (i=0;i<treeModel.getChildCount(nodeobj);i++)
        collectTextPaths(treepath,treeModel.getChild(nodeobj,i));
    }
  }

// ---------------------------
  public int getTable(
    int aStringNr,
    int listelimit,
    int nvar1,int nvari
  )
  { int i,erg = 0;
    int cnt = countNodes(treeModel.getRoot());

    // Returns 7911 when the tree has more nodes than listelimit, otherwise 0. Exceptions from the
    // setters go to ebus.exception.
    if (cnt > listelimit)
      return 7911;

    pathStrings = new String[cnt];
    pathIndex = -1;
    collectPathStrings(0,treeModel.getRoot());

    // Each preorder line "level, image, text" goes into string array aStringNr at positions 1 to
    // cnt. The node count goes to variable nvar1, or to element nvari of int array nvar1 when
    // nvari is not negative.
    String[] str = new String[1];
    EbusIServer iserver;
    EbusMain mainobj;
    Vector unterprogramme;

    try
    { if (ebus.ist_client)
      { iserver = (EbusIServer)ebus.programmobject;
        for (i=0;i<cnt;i++)
        { str[0] = pathStrings[i];
          iserver.setServerStringArray(ebus.user_nr,subProgNr,aStringNr,str,i+1);
        }

        if (nvari < 0)
          iserver.setServerVar(ebus.user_nr,subProgNr,nvar1,new Integer(cnt));
        else
          iserver.setServerIntArray(ebus.user_nr,subProgNr,nvar1,nvari,cnt);
      }
      else
      { mainobj = (EbusMain)ebus.programmobject;
        if (subProgNr == 0)
        { for (i=0;i<cnt;i++)
          { str[0] = pathStrings[i];
            mainobj.setStringArray(aStringNr,str,i+1);
          }
          if (nvari < 0)
            mainobj.setVar(nvar1,new Integer(cnt));
          else
            mainobj.setIntArray(nvar1,nvari,cnt);
        }
        else
        { unterprogramme = mainobj.unterprogramme;
          // A subprogram number outside the subprogram list writes nothing.
          if (subProgNr < unterprogramme.size())
          { EbusSubProg subProg = (EbusSubProg)unterprogramme.elementAt(subProgNr);

            for (i=0;i<cnt;i++)
            { str[0] = pathStrings[i];
              subProg.prog.setStringArray(aStringNr,str,i+1);
            }
            if (nvari < 0)
              subProg.prog.setVar(nvar1,new Integer(cnt));
            else
              subProg.prog.setIntArray(nvar1,nvari,cnt);
          }
        }
      }
    }
    catch(Exception F)
    { ebus.exception(F);
    }
    return erg;
  }

// ---------------------------
  public void hiliteLater(int f_index)
  { SwingUtilities.invokeLater(new Runnable()
    { public void run()
      { change(5,"",""+f_index);
      }
    });
  }

// ---------------------------
  final void runMacroLater(int f_typ,int f_nr)
  { SwingUtilities.invokeLater(new Runnable()
    { public void run()
      { Runnable rr = new Runnable()
        { public void run()
          { runMacro(f_typ,f_nr);
          }
        };
        new Thread(rr).start();
      }
    });
  }

// ---------------------------
  private void runMacro(int typ,int eventnr)
  { int nr,uNr;

    EbusStatic.standardEbusMacroRetcode();
    if (typ == 1)
    { EbusOnEventData oe = ebus.getOnEvent(eventnr);
      nr = oe.macroNummer;
      uNr = oe.unterprogNr;
    }
    else
    { nr = eventnr;
      uNr = subProgNr;
    }

    if (nr == 0)
      return;

    String pathString = treePathToString(tree.getSelectionPath());

    // For right-click events, e_treeview_nr still holds the index of the selection, while variable
    // 6 and e_treeview_rmouse refer to the clicked path. Other events report the selection in
    // both, with e_treeview_rmouse 0.
    if (((typ == 1) && (eventnr == 480)) || ((typ == 1) && (eventnr == 489)))
    { ebus.e_treeview_nr = suchenIndex(pathString);
      ebus.variable_setzen_string(6,rightClickPath);
      pathString = rightClickPath;
      ebus.e_treeview_rmouse = suchenIndex(pathString);
    }
    else
    { ebus.variable_setzen_string(6,pathString);
      ebus.e_treeview_nr = suchenIndex(pathString);
      ebus.e_treeview_rmouse = 0;
    }

    // Waits for a running macro to finish before marking this one as running, and saves the
    // selection that clicks will restore meanwhile.
    try
    { synchronized(treeLock)
      { if(eventRunning)
          treeLock.wait();
        eventRunning = true;
        pendingPath = tree.getSelectionPath();
      }
    }
    catch(Exception F)
    { ebus.exception(F);
      return;
    }

    try
    { if (typ == 1)   // on-event-macro
        ebus.onEventMacro_ausfuehren(eventnr,0);
      else
      { if (ebus.ist_client)
        { ((EbusIServer)ebus.programmobject).starte_macro(ebus.user_nr,
              nr,uNr,0,
              ebus.eb_trans,ebus.displayAll,
              ebus.endselect,ebus.eb_sela,ebus.eb_sel_pos,
              ebus.eb_ndata,ebus.eb_adata,
              -1,-1);
        }
        else
        { EbusMain mainobj = (EbusMain)ebus.programmobject;
          if (uNr == 0)
            mainobj.starteMacro(nr,0);
          else
          { Vector unterprogramme = mainobj.unterprogramme;
            if (uNr < unterprogramme.size())
            { EbusSubProg subProg = (EbusSubProg)unterprogramme.elementAt(uNr);
              subProg.prog.starteMacro(nr,0);
            }
          }
        }
      }
    }
    catch(Exception F)
    { ebus.exception(F);
      EbusStatic.standardEbusMacroRetcode();
    }
    // Clears the running flag and wakes one waiter, even when the macro threw an exception.
    try
    { synchronized(treeLock)
      { eventRunning = false;
        treeLock.notify();
      }
    }
    catch(Exception F)
    { ebus.exception(F);
      return;
    }

    showOnEventIcons();
  }

// ---------------------------
  public void showOnEventIcons()
  { ebus.akt_icon_typ = 1;
    ebus.akt_icon_uprogNr = subProgNr;

    try
    { if (ebus.ist_client)
        ((EbusIServer)ebus.programmobject).showOnEventIcons(ebus.user_nr);
      else
        ((EbusMain)ebus.programmobject).showOnEventIcons();
    }
    catch(Exception F)
    { ebus.exception(F);
    }
  }

// ---------------------------
  public int suchenIndex(String text)
  { int i;
    int cnt = countNodes(treeModel.getRoot());

    pathStrings = new String[cnt];
    pathIndex = -1;
    collectTextPaths("",treeModel.getRoot());

    for(i=0;i<cnt;i++)
    { if (text.equals(pathStrings[i]))
        break;
    }
    if (i==cnt)
      i = -1;
    return i+1;
  }

// ---------------------------
  public TreePath suchenPfad(String text)
  { int i;
    int cnt = countNodes(treeModel.getRoot());

    pathStrings = new String[cnt];
    pathIndex = -1;
    collectTextPaths("",treeModel.getRoot());

    nodeArray = new DefaultMutableTreeNode[cnt];
    pathIndex = -1;
    collectNodes(treeModel.getRoot());

    for(i=0;i<cnt;i++)
    { if (text.equals(pathStrings[i]))
        break;
    }

    if (i==cnt)
      return null;

    TreeNode nodes[] = nodeArray[i].getPath();
    Object nodesArray[] = new Object[nodes.length];
    for (i=0;i<nodes.length;i++)
      nodesArray[i] = nodes[i];
    return new TreePath(nodesArray);
  }

// ---------------------------
  public String treePathToString(TreePath path)
  { int i;

    if (path == null)
      return "";
    Object[] elements = path.getPath();
    String rc = "";
    for (i=0;i<elements.length;i++)
    { rc = rc+elements[i].toString();
      if (i<(elements.length-1))
        rc = rc+separator;
    }
    return rc;
  }

// ---------------------------
  public void keyPressed(KeyEvent E)
  { int onConstant;

    // Keys are left to the cell editor while a node is being edited.
    if (tree.isEditing())
    { return;
    }

    if (ebus.isMenuKey(E))
    { ebus.postMenuKey(E);
      return;
    }
    ebus.menueSchliessen(null);

    ebus.setKeyState(E);

    // While a macro runs, buffered EbusKeyEvents are put back at the front of the keyboard buffer
    // after a 100 ms pause and the buffer is reprocessed; all such keys are consumed here.
    synchronized(treeLock)
    { if(eventRunning)
      { if (E instanceof EbusKeyEvent)
        { ebus.__sleep(100);
          synchronized(ebus.tasten_sync)
          { ebus.tastaturPuffer.insertElementAt(E,0);
          }
          ebus.tastaturPufferVerarbeiten(tree);
        }
        E.consume();
        return;
      }
    }

    tree.requestFocus();

    // A real key that arrives while buffered keys are still pending is added at the end of the
    // buffer, so keys keep their order.
    synchronized(ebus.tasten_sync)
    { if (!(E instanceof EbusKeyEvent) && (ebus.tastaturPuffer.size() > 0))
      { EbusKeyEvent keyevent = null;
        keyevent = new EbusKeyEvent(E);
        ebus.tastaturPuffer.add(keyevent);
        E.consume();
        ebus.tastaturPufferVerarbeiten(tree);
        return;
      }
    }

    if (E.isAltGraphDown() || E.isAltDown())
      return;

    // onConstant collects the event number for the key; when it stays 0 or no macro is bound to
    // it, the key falls through to the standard key handling at the end.
    onConstant = 0;

    if(E.getKeyCode() == KeyEvent.VK_ESCAPE)
    { E.consume();
      // Escape runs event 123 when bound, otherwise it closes the view; Escape with Shift or Ctrl
      // is consumed and does nothing.
      if (E.isShiftDown() || E.isControlDown())
        return;
      if (ebus.getOnEvent(123).macroNummer != 0)
        onConstant = 123;
      else
      { dialogBeenden();
        return;
      }
    }
    else if (E.getKeyCode() == KeyEvent.VK_END)
    { if (!E.isControlDown())
        onConstant = 124;
    }
    else if (E.getKeyCode() == KeyEvent.VK_HOME)
    { if (!E.isControlDown())
        onConstant = 496;
    }
    else if (E.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
    { if (!E.isControlDown())
        onConstant = (!E.isShiftDown())? 131 : 495;
    }
    else if (E.getKeyCode() == KeyEvent.VK_PAGE_UP)
    { if (!E.isControlDown())
        onConstant = (!E.isShiftDown())? 130 : 494;
    }
    else if (E.getKeyCode() == KeyEvent.VK_LEFT)
    { if (!E.isControlDown())
      { if ((!E.isShiftDown()) || (ebus.getOnEvent(193).macroNummer != 0))
          onConstant = (!E.isShiftDown())? 125 : 193;
        else
          return;
      }
    }
    else if (E.getKeyCode() == KeyEvent.VK_DOWN)
    { if (E.isShiftDown() && (ebus.getOnEvent(196).macroNummer == 0))
        return;
      if (!E.isControlDown())
        onConstant = (!E.isShiftDown())? 128 : 196;
    }
    else if (E.getKeyCode() == KeyEvent.VK_RIGHT)
    { if (!E.isControlDown())
      { if ((!E.isShiftDown()) || (ebus.getOnEvent(194).macroNummer != 0))
          onConstant = (!E.isShiftDown())? 126 : 194;
        else
          return;
      }
    }
    else if (E.getKeyCode() == KeyEvent.VK_UP)
    { if (E.isShiftDown() && (ebus.getOnEvent(195).macroNummer == 0))
        return;
      if (!E.isControlDown())
        onConstant = (!E.isShiftDown())? 127 : 195;
    }
    else if (E.getKeyCode() == KeyEvent.VK_ENTER)
    { if (!E.isControlDown())
      { if (E.isShiftDown())
          return;
        // Enter without a macro for 137 accepts the selection: retcode 1, variable 6 set to its
        // path, e_treeview_nr to its index, then the view closes.
        if (ebus.getOnEvent(137).macroNummer == 0)
        { retcode = 1;
          String pathString = treePathToString(tree.getSelectionPath());
          ebus.variable_setzen_string(6,pathString);
          ebus.e_treeview_nr = suchenIndex(pathString);
          dialogBeenden();
          return;
        }
        else
          onConstant = 137;
      }
    }
    else if (E.getKeyCode() == KeyEvent.VK_TAB)
    { if (!E.isControlDown())
        onConstant = (!E.isShiftDown())? 223 : 224;
    }
    else if (E.getKeyCode() == KeyEvent.VK_INSERT)
    { if (!E.isControlDown())
        onConstant = (!E.isShiftDown())? 133 : 477;
    }
    else if (E.getKeyCode() == KeyEvent.VK_DELETE)
    { if (!E.isControlDown())
        onConstant = (!E.isShiftDown())? 134 : 478;
    }
    else
    { if (E.isControlDown())
        return;

      // SHIFT-F-Taste ist gedrueckt
      if (E.isShiftDown() && (E.getKeyCode() >= KeyEvent.VK_F1) && (E.getKeyCode() <= KeyEvent.VK_F12))
      { switch(E.getKeyCode())
        { case 112: onConstant = 113;
          break;
          case 113: onConstant = 114;
          break;
          case 114: onConstant = 115;
          break;
          case 115: onConstant = 116;
          break;
          case 116: onConstant = 117;
          break;
          case 117: onConstant = 118;
          break;
          case 118: onConstant = 119;
          break;
          case 119: onConstant = 120;
          break;
          case 120: onConstant = 187;
          break;
          case 121: onConstant = 188;
          break;
          case 122: onConstant = 189;
          break;
          case 123: onConstant = 190;
          break;
        }
        // The F-key event is consumed only when it has a macro, so unbound F-keys keep their
        // default Swing handling.
        if ((onConstant > 0) && (ebus.getOnEvent(onConstant).macroNummer != 0))
          E.consume();
      }
      else if ((E.getKeyCode() >= KeyEvent.VK_F1) && (E.getKeyCode() <= KeyEvent.VK_F12))
      { switch(E.getKeyCode())
        { case 112: onConstant = 101;
          break;
          case 113: onConstant = 102;
          break;
          case 114: onConstant = 103;
          break;
          case 115: onConstant = 104;
          break;
          case 116: onConstant = 105;
          break;
          case 117: onConstant = 106;
          break;
          case 118: onConstant = 107;
          break;
          case 119: onConstant = 108;
          break;
          case 120: onConstant = 109;
          break;
          case 121: onConstant = 110;
          break;
          case 122: onConstant = 111;
          break;
          case 123: onConstant = 112;
          break;
        }
        if ((onConstant > 0) && (ebus.getOnEvent(onConstant).macroNummer != 0))
          E.consume();
      }
    }

    if (ebus.getOnEvent(onConstant).macroNummer != 0)
    { runMacroLater(1,onConstant);
      return;
    }

    // Keys without a bound macro may still be standard keys: value 0 opens the configuration mask
    // unless noConfig is set, and value 6 prints the screen unless running as an applet.
    int stdtaste = EbusStatic.getStandardOnEventTaste(ebus,E);

    if ((stdtaste == 0) && !E.isControlDown() && !E.isAltGraphDown() && !E.isAltDown())
    { if (!ebus.noConfig)
        ebus.startKonfigurationsMaske();
      return;
    }
    if ((stdtaste == 6) && !E.isControlDown() && !E.isAltGraphDown() && !E.isAltDown())
    { if (!ebus.ist_applet)
       ebus.printScreen();
      return;
    }
  }

// ---------------------------
  public void keyTyped(KeyEvent E)
  { 
  }

// ---------------------------
  public void keyReleased(KeyEvent E)
  { 
  }
}
