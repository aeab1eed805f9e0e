package goodslist;

/**
 * The type of CommonGoodsListActivity's unused loader field.
 */
public class PagingLoader {
}
