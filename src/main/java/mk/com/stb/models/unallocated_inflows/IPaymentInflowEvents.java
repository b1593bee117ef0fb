/*
 * Callback contract through which a listener is told that one payment inflow file should be
 * deleted.
 */
package mk.com.stb.models.unallocated_inflows;

public interface IPaymentInflowEvents {

	public void OnDeleteFile(PaymentInflowFile file);
}
