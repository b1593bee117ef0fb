/*
 * Listener with one callback, Changed, which receives the affected MyProductLimit.
 */
package mk.com.stb.models.my_products;

public interface IMyProductLimitEvents {
	
	void Changed(MyProductLimit limit);

}
