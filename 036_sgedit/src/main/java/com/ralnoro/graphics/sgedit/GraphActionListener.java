/*
 * Dispatches graph-menu commands to SGEditor. Commands that edit attributes go straight to the
 * editor's dialogs. Title, footnote and delete commands act on the graph given to setGraph, which
 * has to be called before them. New titles and footnotes are created while the default locale is
 * the graph's session locale, and it is then set back to the system locale. After that a text edit
 * starts on the new element.
 */
package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditable;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

public class GraphActionListener implements ActionListener {

	public static final String RB_KEY = "GraphActionListener.";

	private SGEditor editor = null;
	private SGEditable graph = null;

	public GraphActionListener(SGEditor editor) {
		this.editor = editor;
	}

	/**
	 * Set the graph the actions apply to
	 * 
	 * @param graph
	 *            The new graph
	 */
	public void setGraph(SGEditable graph) {
		this.graph = graph;
	}

	/** Capture action events from our graphics */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		SGEditableElement currentElement = editor.getCurrentElement();

		if (command.startsWith("title")) {
			int index = -1;
			editor.endTextEditing();
			// Note new titles are entered in the SAS session locale.
			synchronized (Locale.getDefault()) {
				Locale.setDefault(graph.getSasSessionLocale());
				SGEETitleFootnote title = graph.addTitle(RB.getStringResource(
						RB_KEY, "insertTitle.txt"), index);
				Locale.setDefault(graph.getSystemLocale());
				if (title != null) {
					editor.startTextEditing(title, true);
				}
			}

		} else if (command.startsWith("footnote")) {
			int index = -1;
			editor.endTextEditing();
			// Note new footnotes are entered in the SAS session locale.
			Locale.setDefault(graph.getSasSessionLocale());
			SGEETitleFootnote footnote = graph.addFootnote(
					RB.getStringResource(RB_KEY, "insertFootnote.txt"), index);
			Locale.setDefault(graph.getSystemLocale());
			if (footnote != null) {
				editor.startTextEditing(footnote, true);
			}
		} else if (command.equals("delete")) {
			if (currentElement instanceof SGEETitleFootnote) {
				SGEETitleFootnote tf = (SGEETitleFootnote) currentElement;
				int pos = graph.getTitlePosition(tf);
				// Asks for the title position first, and then the footnote position if the element
				// is not a title.
				if (pos == -1) {
					pos = graph.getFootnotePosition(tf);
				}
				// Any active text edit is ended before the element is removed. The selection is
				// then cleared so the editor no longer points at it.
				if (editor.textEditor != null) {
					editor.endTextEditing();
				}
				graph.remove(tf);
				editor.setCurrentElement(null);
			}
		} else if (command.startsWith("align")) {
			// Drops the first six characters, the word plus one separator, so "align:left" passes
			// "left". The move branch drops five in the same way.
			editor.setElementAlign(command.substring(6));
		} else if (command.startsWith("move")) {
			editor.moveElement(command.substring(5));
		} else if (command.startsWith("edit:graph")) {
			editor.askAndSaveGraphAttrs();
		} else if (command.startsWith("text")) {
			editor.askAndSaveTextAttrs();
		} else if (command.startsWith("plot")) {
			editor.askAndSavePlotAttrs();
		} else if (command.equals("axis")) {
			editor.askAndSavePlotAttrs();
		} else if (command.startsWith("legend")) {
			editor.askAndSaveLegendAttrs();
		} else if (command.startsWith("group")) {
			editor.askAndSaveGroupAttrs();
		} else if (command.startsWith("annotation")) {
			editor.askAndSaveAnnoAttrs();
		}
	}
}
