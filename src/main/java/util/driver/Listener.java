/*
 * Listener contract for selecting inputs, paging forward, and reading or setting input lengths.
 */
package util.driver;

public interface Listener {

    void selectSecondInput();


    void selectInput(int i, boolean j);

    int getInputLength(int i);

    void nextPage();

    void setInputLength(int k, int j);
}
