package unnamed;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A range whose bounds may each be null.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Range<T> {
    public T from;
    public T to;
}
