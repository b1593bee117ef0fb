/*
 * An empty D1CUiCallbacks subclass that only keeps its DataChangedMapper and inherits all
 * behavior.
 */
package util.payment.ui;

import com.galtador.welrotec.d1.core.D1CUiCallbacks;

final class DataChangedMapper$11 extends D1CUiCallbacks {

    final DataChangedMapper mapper;

    DataChangedMapper$11(DataChangedMapper mapper) {
        this.mapper = mapper;
    }


}
