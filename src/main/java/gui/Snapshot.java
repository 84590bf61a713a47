package gui;

import java.util.LinkedList;

/**
 * One undo state: the groups as they were. The list holds copies made by the caller.
 */
public class Snapshot {

	public LinkedList nodes;
}
