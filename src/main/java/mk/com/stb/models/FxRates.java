/*
 * Serializable exchange-rate list holding the list fields, the entries in valuti and the currently
 * selected entry. It also keeps two integer rate-type selectors that default to 0 and 1. Selecting
 * a currency sets each entry's shouldShow so that only the other entries remain visible, and
 * getCurrency finds an entry by its code.
 */
package mk.com.stb.models;

import java.io.Serializable;
import java.util.List;

public class FxRates implements Serializable {
	private static final long serialVersionUID = 4994387642071927557L;
	private String broj_lista;
    private String posledna_promena;
	private List<Currency> valuti;
    private String vazi_od;
	private Currency selectedCurrency;
    
    private int fxRateType1 = 0;
    private int fxRateType2 = 1;
	
	/**
	 * Scans linearly and returns the first entry whose code equals name exactly, or null when none
	 * matches. valuti must be set before this is called.
	 */
	public Currency getCurrency(String name) {
		for (Currency currency: getValuti()) {
			if (currency.getCurrency().equals(name)) {
				return currency;
			}
		}
		return null;
	}
	
	public String getBroj_lista() {
		return broj_lista;
	}
	
	public String getPosledna_promena() {
        // Replaces a missing value with "" and stores it, so this getter never returns null.
        if (posledna_promena == null) {
            posledna_promena = "";
        }
		return posledna_promena;
	}
	
	public List<Currency> getValuti() {
		return valuti;
	}

    public String getVazi_od() {
        return vazi_od;
    }

    public void setBroj_lista(String broj_lista) {
        this.broj_lista = broj_lista;
    }

    public void setPosledna_promena(String posledna_promena) {
        this.posledna_promena = posledna_promena;
    }

    public void setValuti(List<Currency> valuti) {
        this.valuti = valuti;
    }

    public void setVazi_od(String vazi_od) {
        this.vazi_od = vazi_od;
    }

	public Currency getSelectedCurrency() {
		return selectedCurrency;
	}

	// Hides the selected currency from the list and shows all others
	public void setSelectedCurrency(Currency selectedCurrency) {
		// Matches by code string, not by identity, so passing a copy of an entry works.
		// selectedCurrency must be non-null and valuti must be set.
		for (Currency currency: getValuti()) {
			currency.setShouldShow(!currency.getCurrency().equals(selectedCurrency.getCurrency()));
		}
		this.selectedCurrency = selectedCurrency;
	}

	public int getFxRateType1() {
		return fxRateType1;
	}

	public void setFxRateType1(int fxRateType1) {
		this.fxRateType1 = fxRateType1;
	}

	public int getFxRateType2() {
		return fxRateType2;
	}

	public void setFxRateType2(int fxRateType2) {
		this.fxRateType2 = fxRateType2;
	}
}
