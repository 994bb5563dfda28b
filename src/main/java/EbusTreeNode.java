/**
 * User object of a tree view node: text and picture name.
 */
class EbusTreeNode {

	public String text;
	/**
	 * The picture name is kept beside the text; toString ignores it, so nodes with equal text
	 * display alike.
	 */
	public String bild;

	public EbusTreeNode(final String aText, final String aBild) {
		text = aText;
		bild = aBild;
	}

	// The tree, its editor and treePathToString show a node by this text.
	public String toString() {
		return text;
	}

}
