/*
 * Builds a folder tree from slash-separated archive paths: addPath handles one segment per
 * recursion level, reusing a child of the same name or adding a new one. isUpFolder recognises the
 * marker node the viewer shows as its parent-folder row.
 */
package com.dalvavio.smenc.archivesupport.entry;

import java.util.ArrayList;

public class ArchiveTreeNode {

	private final String name;
	private String path;

	private final ArrayList<ArchiveTreeNode> children;

	private ArchiveTreeNode parent;

	public ArchiveTreeNode(String pName, String pPath) {

		name = pName;
		path = pPath;

		children = new ArrayList<ArchiveTreeNode>();
	}

	private void setParent(ArchiveTreeNode pParent) {

		parent = pParent;
	}

	public void addPath(String pCompletePath, int pNewIndex) {

		String[] paths = pCompletePath.split("/");

		// From the root with index 0, "a/b/c.txt" finds or adds "a", then "b" under it, then
		// "c.txt", and stops once the index passes the last segment.
		if (pNewIndex > paths.length - 1) {
			return;
		}

		String childName = paths[pNewIndex];

		// A new node takes the whole path being added, so each node keeps the path that first
		// reached it.
		ArchiveTreeNode child = new ArchiveTreeNode(childName, pCompletePath);

		int eqIndex = -1;

		for (ArchiveTreeNode node : children) {

			if (node.name.equals(child.name)) {
				eqIndex = children.indexOf(node);
				break;
			}
		}

		if (eqIndex == -1) {
			children.add(child);
			child.addPath(pCompletePath, pNewIndex + 1);
		}
		else {
			children.get(eqIndex).addPath(pCompletePath, pNewIndex + 1);
		}

		child.setParent(this);
	}

	public ArrayList<ArchiveTreeNode> getChildren() {

		return children;
	}

	public String getPath() {

		return path;
	}

	public ArchiveTreeNode getParent() {

		return parent;
	}

	public String getName() {

		return name;
	}

	public boolean isUpFolder() {

		return name.equals("###UP_FOLDER_SOPHOS###") && path.equals("###UP_FOLDER_SOPHOS###");
	}
}
