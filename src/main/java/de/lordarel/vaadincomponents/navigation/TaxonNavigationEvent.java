/*
 * Requests navigation to the taxon target, carrying the taxon's name.
 */
package de.lordarel.vaadincomponents.navigation;

public class TaxonNavigationEvent extends NavigationEvent {

	private final String taxonName;

	public TaxonNavigationEvent(String taxonName) {
		super(NavigationTarget.TAXON);
		this.taxonName = taxonName;
	}

	public String getTaxonName() {
		return taxonName;
	}
}
