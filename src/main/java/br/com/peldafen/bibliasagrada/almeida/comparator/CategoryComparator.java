/*
 * Orders Category objects by their descriptions using the default locale's collator at primary
 * strength, so descriptions that differ only in case or accents compare equal.
 */
package br.com.peldafen.bibliasagrada.almeida.comparator;

import br.com.peldafen.bibliasagrada.almeida.model.Category;

import java.text.Collator;
import java.util.Comparator;

public class CategoryComparator implements Comparator<Category> {

	private Collator iCollator = Collator.getInstance();

	@Override
	public int compare(Category o1, final Category o2) {
		this.iCollator.setStrength(Collator.PRIMARY);
		return this.iCollator.compare(o1.getDescription(), o2.getDescription());
	}
}
