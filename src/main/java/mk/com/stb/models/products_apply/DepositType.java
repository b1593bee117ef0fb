/*
 * Pairs a deposit type's id and name with its list of InterestRate entries, all set and read
 * through plain accessors.
 */
package mk.com.stb.models.products_apply;

import java.util.List;

/**
 * A term deposit type with its interest rates.
 */
public class DepositType {

    private String depositTypeId;
    private String name;
    private List<InterestRate> interestRates;

    public String getDepositTypeId() {
        return depositTypeId;
    }

    public void setDepositTypeId(String depositTypeId) {
        this.depositTypeId = depositTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the list passed to setInterestRates itself, or null if it was never set.
     */
    public List<InterestRate> getInterestRates() {
        return interestRates;
    }

    public void setInterestRates(List<InterestRate> interestRates) {
        this.interestRates = interestRates;
    }
}
