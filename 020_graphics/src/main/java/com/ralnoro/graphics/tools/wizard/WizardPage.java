/*
 * Defines the base class that every wizard page extends: it keeps what the wizard hands the page,
 * and every hook has a default that lets the user go on. Subclasses override the hooks they need.
 * hasNext is the only default that asks the wizard, through the current entry's next-page lookup
 * keyed by this page's id.
 */
package com.ralnoro.graphics.tools.wizard;

import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * One page of the {@link GraphWizard}. Pages are named in the wizard's configuration XML
 * (<code>&lt;Page name="..." class="..."/&gt;</code>) and made through their public
 * no-argument constructor; the wizard then sets itself, the page id and the resource bundle.
 * <p>
 * The wizard calls {@link #init()} once when the page is first added, {@link #display()} each
 * time it is shown, {@link #forward()} and {@link #back()} before leaving it (false keeps the
 * user on the page), and {@link #finish()}, {@link #cancel()} and {@link #cleanup()} when the
 * wizard ends. The default implementations let the user move freely.
 */
public abstract class WizardPage extends JPanel {

	/** The wizard showing this page. */
	protected GraphWizard wizard;

	/** The resource bundle of the wizard configuration, may be null. */
	protected ResourceBundle rb;

	/** The name of this page in the wizard configuration. */
	protected String id;

	/**
	 * wizard, rb and id stay null until the wizard sets them after construction, so a subclass
	 * constructor cannot use them; setup that needs them belongs in init.
	 */
	public WizardPage() {
		super();
	}

	public GraphWizard getWizard() {
		return wizard;
	}

	public void setWizard(GraphWizard wizard) {
		this.wizard = wizard;
	}

	public ResourceBundle getResourceBundle() {
		return rb;
	}

	public void setResourceBundle(ResourceBundle rb) {
		this.rb = rb;
	}

	/**
	 * getID and setId differ in case but share the id field.
	 */
	public String getID() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the title the wizard shows while this page is current
	 */
	public String getTitle() {
		// Falls back to the page id, or to an empty string before the id is set; subclasses
		// override it to show a real title.
		return id == null ? "" : id;
	}

	/** Called once, when the page is added to the wizard. */
	public void init() {
	}

	/** Called each time the page becomes the current page. */
	protected void display() {
	}

	/** Called when the wizard starts over, to bring the page back to its first state. */
	public void reset() {
	}

	/**
	 * Called before the wizard moves to the next page.
	 * @return false to stay on this page
	 */
	public boolean forward() {
		// The defaults here and below always return true, so a page that overrides none of them
		// never blocks navigation.
		return true;
	}

	/**
	 * Called before the wizard moves back to the previous page.
	 * @return false to stay on this page
	 */
	public boolean back() {
		return true;
	}

	/**
	 * Called when the user finishes the wizard on this page.
	 * @return false when the page could not apply its settings
	 */
	public boolean finish() {
		return true;
	}

	/** Called when the user cancels the wizard on this page. */
	public void cancel() {
	}

	/** Called for every added page when the wizard closes. */
	public void cleanup() {
	}

	/** @return whether the Back button is enabled on this page */
	public boolean canBackward() {
		return true;
	}

	/** @return whether the user may go on from this page */
	public boolean canProceed() {
		return true;
	}

	/** @return whether a page follows this one for the current entry */
	public boolean hasNext() {
		// False before setWizard and when there is no current entry. The lookup uses getID, so the
		// id must match the page name in the configuration for a next page to be found.
		return wizard != null && wizard.getCurrentEntry() != null
			&& wizard.getCurrentEntry().getNextPage(getID()) != null;
	}

	/** @return whether the Finish button is enabled on this page */
	public boolean canFinish() {
		return true;
	}
}
