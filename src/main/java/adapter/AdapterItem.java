package adapter;

/**
 * Marker for the beans that list adapters hold ({@code List<AdapterItem>}): response and entity classes
 * implement it together with Serializable. It declares no members.
 */
public interface AdapterItem {
}
