// Stand-in for com.shopify.buy3.Storefront (buy3 13.x, Storefront API 2022-04): the query builders that the app's
// fragments call, and the response types of the catalogue queries (node(s), collection(s), products). Written from
// the app's calls: builders write Storefront GraphQL text; Node selections get `id`, interfaces `__typename`.
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.ID;
import java.util.List;

public final class Storefront {
    private Storefront() {}

    public static final String API_VERSION = "2022-04";

    public interface QueryRootQueryDefinition { void define(QueryRootQuery query); }

    public static QueryRootQuery query(QueryRootQueryDefinition d) { return query(null, d); }

    public static QueryRootQuery query(List<InContextDirective> directives, QueryRootQueryDefinition d) {
        StringBuilder b = new StringBuilder();
        if (directives != null && !directives.isEmpty()) {
            b.append("query");
            for (InContextDirective x : directives) b.append(' ').append(x);
        }
        b.append('{');
        QueryRootQuery q = new QueryRootQuery(b);
        d.define(q);
        b.append('}');
        return q;
    }

    /** `@inContext(country:)`: prices and availability for a buyer's country. */
    public static class InContextDirective {
        private final String country;
        public InContextDirective(CountryCode country) { this.country = country == null ? null : country.name(); }
        @Override public String toString() { return country == null ? "" : "@inContext(country:" + country + ")"; }
    }

    /**
     * Only these codes exist here, unlike buy3's full ISO list, so a country such as AR in an
     * answer becomes UNKNOWN_VALUE through fromGraphQl, and InContextDirective cannot name it at
     * all.
     */
    public enum CountryCode { AT, AU, BE, BR, CA, CH, CN, DE, DK, ES, FI, FR, GB, HK, IE, IN, IT, JP, KR, MX, NL, NO, NZ, PL, PT, SE, SG, US, ZA, UNKNOWN_VALUE;
        public static CountryCode fromGraphQl(String v) { try { return valueOf(v); } catch (RuntimeException e) { return UNKNOWN_VALUE; } }
    }

    /**
     * Only these currencies exist here, unlike buy3's full list, so an answer of INR reads back as
     * UNKNOWN_VALUE.
     */
    public enum CurrencyCode { AUD, CAD, CHF, EUR, GBP, JPY, NZD, SEK, USD, UNKNOWN_VALUE;
        public static CurrencyCode fromGraphQl(String v) { try { return valueOf(v); } catch (RuntimeException e) { return UNKNOWN_VALUE; } }
    }

    public enum ProductCollectionSortKeys { TITLE, PRICE, BEST_SELLING, CREATED, ID, MANUAL, COLLECTION_DEFAULT, RELEVANCE }

    // ---------------------------------------------------------------- catalogue query builders

    public static class QueryRootQuery extends Selection<QueryRootQuery> {
        QueryRootQuery(StringBuilder b) { super(b); }
        public QueryRootQuery node(ID id, Def<NodeQuery> d) { return f("node", a -> a.id(id), d, NodeQuery::new); }
        public QueryRootQuery nodes(List<ID> ids, Def<NodeQuery> d) { return f("nodes", a -> a.ids("ids", ids), d, NodeQuery::new); }
        public QueryRootQuery collection(Def<Args> args, Def<CollectionQuery> d) { return f("collection", args, d, CollectionQuery::new); }
        public QueryRootQuery collections(Def<Args> args, Def<CollectionConnectionQuery> d) { return f("collections", args, d, CollectionConnectionQuery::new); }
        public QueryRootQuery products(Def<Args> args, Def<ProductConnectionQuery> d) { return f("products", args, d, ProductConnectionQuery::new); }
        public QueryRootQuery customer(String customerAccessToken, Def<CustomerQuery> d) { return f("customer", a -> a.str("customerAccessToken", customerAccessToken), d, CustomerQuery::new); }
        @Override public String toString() { return _queryBuilder.toString(); }
    }

    public static class NodeQuery extends Selection<NodeQuery> {
        /**
         * Only __typename is written here, whereas buy3's NodeQuery writes id as well, so a node's
         * id comes back only through an inline fragment, such as onCollection or onProduct, whose
         * query selects it.
         */
        NodeQuery(StringBuilder b) { super(b); startField("__typename"); }
        public NodeQuery onCollection(Def<CollectionQuery> d) { return on("Collection", d, CollectionQuery::new); }
        public NodeQuery onProduct(Def<ProductQuery> d) { return on("Product", d, ProductQuery::new); }
    }

    public static class CollectionQuery extends Selection<CollectionQuery> {
        CollectionQuery(StringBuilder b) { super(b); startField("id"); }
        public CollectionQuery title() { return f("title"); }
        public CollectionQuery handle() { return f("handle"); }
        public CollectionQuery description() { return f("description"); }
        public CollectionQuery descriptionHtml() { return f("descriptionHtml"); }
        public CollectionQuery image(Def<ImageQuery> d) { return f("image", d, ImageQuery::new); }
        public CollectionQuery products(Def<Args> args, Def<ProductConnectionQuery> d) { return f("products", args, d, ProductConnectionQuery::new); }
    }

    public static class CollectionConnectionQuery extends ConnectionQuery<CollectionConnectionQuery, CollectionQuery> {
        CollectionConnectionQuery(StringBuilder b) { super(b, CollectionQuery::new); }
    }

    public static class ProductConnectionQuery extends ConnectionQuery<ProductConnectionQuery, ProductQuery> {
        ProductConnectionQuery(StringBuilder b) { super(b, ProductQuery::new); }
    }

    public static class PageInfoQuery extends Selection<PageInfoQuery> {
        PageInfoQuery(StringBuilder b) { super(b); }
        public PageInfoQuery hasNextPage() { return f("hasNextPage"); }
    }

    public static class ProductQuery extends Selection<ProductQuery> {
        ProductQuery(StringBuilder b) { super(b); startField("id"); }
        public ProductQuery title() { return f("title"); }
        public ProductQuery handle() { return f("handle"); }
        public ProductQuery tags() { return f("tags"); }
        public ProductQuery vendor() { return f("vendor"); }
        public ProductQuery productType() { return f("productType"); }
        public ProductQuery availableForSale() { return f("availableForSale"); }
        public ProductQuery onlineStoreUrl() { return f("onlineStoreUrl"); }
        public ProductQuery descriptionHtml() { return f("descriptionHtml"); }
        public ProductQuery options(Def<ProductOptionQuery> d) { return f("options", d, ProductOptionQuery::new); }
        public ProductQuery variants(Def<Args> args, Def<ProductVariantConnectionQuery> d) { return f("variants", args, d, ProductVariantConnectionQuery::new); }
        public ProductQuery images(Def<Args> args, Def<ImageConnectionQuery> d) { return f("images", args, d, ImageConnectionQuery::new); }
        public ProductQuery media(Def<Args> args, Def<MediaConnectionQuery> d) { return f("media", args, d, MediaConnectionQuery::new); }
        public ProductQuery metafields(Def<Args> args, Def<MetafieldConnectionQuery> d) { return f("metafields", args, d, MetafieldConnectionQuery::new); }
        public ProductQuery metafield(String namespace, String key, Def<MetafieldQuery> d) { return f("metafield", a -> a.namespace(namespace).key(key), d, MetafieldQuery::new); }
        public ProductQuery collections(Def<Args> args, Def<CollectionConnectionQuery> d) { return f("collections", args, d, CollectionConnectionQuery::new); }
    }

    public static class ProductOptionQuery extends Selection<ProductOptionQuery> {
        ProductOptionQuery(StringBuilder b) { super(b); startField("id"); }
        public ProductOptionQuery name() { return f("name"); }
        public ProductOptionQuery values() { return f("values"); }
    }

    public static class ProductVariantConnectionQuery extends ConnectionQuery<ProductVariantConnectionQuery, ProductVariantQuery> {
        ProductVariantConnectionQuery(StringBuilder b) { super(b, ProductVariantQuery::new); }
    }

    public static class ProductVariantQuery extends Selection<ProductVariantQuery> {
        ProductVariantQuery(StringBuilder b) { super(b); startField("id"); }
        public ProductVariantQuery title() { return f("title"); }
        public ProductVariantQuery availableForSale() { return f("availableForSale"); }
        public ProductVariantQuery sku() { return f("sku"); }
        public ProductVariantQuery priceV2(Def<MoneyV2Query> d) { return f("priceV2", d, MoneyV2Query::new); }
        public ProductVariantQuery compareAtPriceV2(Def<MoneyV2Query> d) { return f("compareAtPriceV2", d, MoneyV2Query::new); }
        public ProductVariantQuery selectedOptions(Def<SelectedOptionQuery> d) { return f("selectedOptions", d, SelectedOptionQuery::new); }
        public ProductVariantQuery image(Def<ImageQuery> d) { return f("image", d, ImageQuery::new); }
        public ProductVariantQuery product(Def<ProductQuery> d) { return f("product", d, ProductQuery::new); }
    }

    public static class ImageConnectionQuery extends ConnectionQuery<ImageConnectionQuery, ImageQuery> {
        ImageConnectionQuery(StringBuilder b) { super(b, ImageQuery::new); }
    }

    public static class ImageQuery extends Selection<ImageQuery> {
        ImageQuery(StringBuilder b) { super(b); }
        public ImageQuery altText() { return f("altText"); }
        public ImageQuery url() { return f("url"); }
    }

    public static class MoneyV2Query extends Selection<MoneyV2Query> {
        MoneyV2Query(StringBuilder b) { super(b); }
        public MoneyV2Query amount() { return f("amount"); }
        public MoneyV2Query currencyCode() { return f("currencyCode"); }
    }

    public static class SelectedOptionQuery extends Selection<SelectedOptionQuery> {
        SelectedOptionQuery(StringBuilder b) { super(b); }
        public SelectedOptionQuery name() { return f("name"); }
        public SelectedOptionQuery value() { return f("value"); }
    }

    public static class MetafieldConnectionQuery extends ConnectionQuery<MetafieldConnectionQuery, MetafieldQuery> {
        MetafieldConnectionQuery(StringBuilder b) { super(b, MetafieldQuery::new); }
    }

    public static class MetafieldQuery extends Selection<MetafieldQuery> {
        MetafieldQuery(StringBuilder b) { super(b); startField("id"); }
        public MetafieldQuery key() { return f("key"); }
        public MetafieldQuery value() { return f("value"); }
    }

    public static class MediaConnectionQuery extends ConnectionQuery<MediaConnectionQuery, MediaQuery> {
        MediaConnectionQuery(StringBuilder b) { super(b, MediaQuery::new); }
    }

    public static class MediaQuery extends Selection<MediaQuery> {
        MediaQuery(StringBuilder b) { super(b); startField("__typename"); }
        public MediaQuery onVideo(Def<VideoQuery> d) { return on("Video", d, VideoQuery::new); }
        public MediaQuery onExternalVideo(Def<ExternalVideoQuery> d) { return on("ExternalVideo", d, ExternalVideoQuery::new); }
    }

    public static class VideoQuery extends Selection<VideoQuery> {
        VideoQuery(StringBuilder b) { super(b); startField("id"); }
        public VideoQuery sources(Def<VideoSourceQuery> d) { return f("sources", d, VideoSourceQuery::new); }
    }

    public static class VideoSourceQuery extends Selection<VideoSourceQuery> {
        VideoSourceQuery(StringBuilder b) { super(b); }
        public VideoSourceQuery mimeType() { return f("mimeType"); }
        public VideoSourceQuery url() { return f("url"); }
        public VideoSourceQuery height() { return f("height"); }
        public VideoSourceQuery width() { return f("width"); }
    }

    public static class ExternalVideoQuery extends Selection<ExternalVideoQuery> {
        ExternalVideoQuery(StringBuilder b) { super(b); startField("id"); }
        public ExternalVideoQuery embeddedUrl() { return f("embeddedUrl"); }
    }

    // ---------------------------------------------------------------- catalogue response types

    /** Storefront objects with a global id (`gid://shopify/<Type>/<n>`). */
    public interface Node extends com.shopify.graphql.support.Node {}

    /**
     * Unlike buy3, which builds the matching class for every Node type, only these three are built
     * here; a Checkout, Payment or Metafield node, or one without __typename, comes back as
     * UnknownNode.
     */
    static Node node(JsonObject json) {
        JsonElement t = json.get("__typename");
        String type = t == null || t.isJsonNull() ? "" : t.getAsString();
        switch (type) {
            case "Collection": return new Collection(json);
            case "Product": return new Product(json);
            case "ProductVariant": return new ProductVariant(json);
            default: return new UnknownNode(json);
        }
    }

    public static class QueryRoot extends Response<QueryRoot> {
        public QueryRoot(JsonObject json) { super(json); }
        public Node getNode() { return o("node", Storefront::node); }
        public List<Node> getNodes() { return lo("nodes", Storefront::node); }
        public Collection getCollection() { return o("collection", Collection::new); }
        public CollectionConnection getCollections() { return o("collections", CollectionConnection::new); }
        public ProductConnection getProducts() { return o("products", ProductConnection::new); }
        public Customer getCustomer() { return o("customer", Customer::new); }
    }

    public static class UnknownNode extends Response<UnknownNode> implements Node {
        public UnknownNode(JsonObject json) { super(json); }
        public ID getId() { return id(); }
        @Override public String getGraphQlTypeName() { String t = s("__typename"); return t == null ? "Node" : t; }
    }

    /**
     * Unlike buy3's Collection, no getters for description or descriptionHtml exist here, though
     * CollectionQuery can select both, so those values stay unread in the answer.
     */
    public static class Collection extends Response<Collection> implements Node {
        public Collection(JsonObject json) { super(json); }
        public ID getId() { return id(); }
        public String getTitle() { return s("title"); }
        public String getHandle() { return s("handle"); }
        public Image getImage() { return o("image", Image::new); }
        public ProductConnection getProducts() { return o("products", ProductConnection::new); }
    }

    public static class CollectionConnection extends Connection<CollectionConnection, CollectionEdge> {
        public CollectionConnection(JsonObject json) { super(json, CollectionEdge::new); }
    }

    public static class CollectionEdge extends Connection.Edge<CollectionEdge, Collection> {
        public CollectionEdge(JsonObject json) { super(json, Collection::new); }
    }

    public static class PageInfo extends Response<PageInfo> {
        public PageInfo(JsonObject json) { super(json); }
        public Boolean getHasNextPage() { return b("hasNextPage"); }
    }

    /**
     * Unlike buy3's Product, this has no getters for handle, tags, productType, onlineStoreUrl,
     * descriptionHtml, media, metafields or collections, though ProductQuery can select each of
     * them.
     */
    public static class Product extends Response<Product> implements Node {
        public Product(JsonObject json) { super(json); }
        public ID getId() { return id(); }
        public String getTitle() { return s("title"); }
        public String getVendor() { return s("vendor"); }
        public Boolean getAvailableForSale() { return b("availableForSale"); }
        public List<ProductOption> getOptions() { return lo("options", ProductOption::new); }
        public ProductVariantConnection getVariants() { return o("variants", ProductVariantConnection::new); }
        public ImageConnection getImages() { return o("images", ImageConnection::new); }
        /** Read after {@code withAlias(alias)} for an aliased selection. */
        public Metafield getMetafield() { return o("metafield", Metafield::new); }
    }

    public static class ProductConnection extends Connection<ProductConnection, ProductEdge> {
        public ProductConnection(JsonObject json) { super(json, ProductEdge::new); }
    }

    public static class ProductEdge extends Connection.Edge<ProductEdge, Product> {
        public ProductEdge(JsonObject json) { super(json, Product::new); }
    }

    public static class ProductOption extends Response<ProductOption> {
        public ProductOption(JsonObject json) { super(json); }
        public String getName() { return s("name"); }
        public List<String> getValues() { return l("values", JsonElement::getAsString); }
    }

    /**
     * Unlike buy3's ProductVariant, there are no getters for sku or product here, though
     * ProductVariantQuery can select both.
     */
    public static class ProductVariant extends Response<ProductVariant> implements Node {
        public ProductVariant(JsonObject json) { super(json); }
        public ID getId() { return id(); }
        public String getTitle() { return s("title"); }
        public Boolean getAvailableForSale() { return b("availableForSale"); }
        public MoneyV2 getPriceV2() { return o("priceV2", MoneyV2::new); }
        public MoneyV2 getCompareAtPriceV2() { return o("compareAtPriceV2", MoneyV2::new); }
        public List<SelectedOption> getSelectedOptions() { return lo("selectedOptions", SelectedOption::new); }
        public Image getImage() { return o("image", Image::new); }
    }

    public static class ProductVariantConnection extends Connection<ProductVariantConnection, ProductVariantEdge> {
        public ProductVariantConnection(JsonObject json) { super(json, ProductVariantEdge::new); }
    }

    public static class ProductVariantEdge extends Connection.Edge<ProductVariantEdge, ProductVariant> {
        public ProductVariantEdge(JsonObject json) { super(json, ProductVariant::new); }
    }

    public static class MoneyV2 extends Response<MoneyV2> {
        public MoneyV2(JsonObject json) { super(json); }
        /** Decimal as text, e.g. "25.0". */
        public String getAmount() { return s("amount"); }
        public CurrencyCode getCurrencyCode() { return v("currencyCode", e -> CurrencyCode.fromGraphQl(e.getAsString())); }
    }

    public static class SelectedOption extends Response<SelectedOption> {
        public SelectedOption(JsonObject json) { super(json); }
        public String getName() { return s("name"); }
        public String getValue() { return s("value"); }
    }

    public static class Image extends Response<Image> {
        public Image(JsonObject json) { super(json); }
        public String getAltText() { return s("altText"); }
        public String getUrl() { return s("url"); }
    }

    public static class ImageConnection extends Connection<ImageConnection, ImageEdge> {
        public ImageConnection(JsonObject json) { super(json, ImageEdge::new); }
    }

    public static class ImageEdge extends Connection.Edge<ImageEdge, Image> {
        public ImageEdge(JsonObject json) { super(json, Image::new); }
    }

    public static class Metafield extends Response<Metafield> implements Node {
        public Metafield(JsonObject json) { super(json); }
        public ID getId() { return id(); }
        public String getValue() { return s("value"); }
    }

    // ---------------------------------------------------------------- builders of the other fragments in
    // Shopify_Queries.kt (checkout, payment, customer, shop, order); nothing in this project sends them.

    public static class CheckoutQuery extends Selection<CheckoutQuery> {
        CheckoutQuery(StringBuilder b) { super(b); startField("id"); }
        public CheckoutQuery ready() { return f("ready"); }
        public CheckoutQuery requiresShipping() { return f("requiresShipping"); }
        public CheckoutQuery taxesIncluded() { return f("taxesIncluded"); }
        public CheckoutQuery email() { return f("email"); }
        public CheckoutQuery note() { return f("note"); }
        public CheckoutQuery webUrl() { return f("webUrl"); }
        public CheckoutQuery completedAt() { return f("completedAt"); }
        public CheckoutQuery currencyCode() { return f("currencyCode"); }
        public CheckoutQuery discountApplications(Def<Args> args, Def<DiscountApplicationConnectionQuery> d) { return f("discountApplications", args, d, DiscountApplicationConnectionQuery::new); }
        public CheckoutQuery shippingDiscountAllocations(Def<DiscountAllocationQuery> d) { return f("shippingDiscountAllocations", d, DiscountAllocationQuery::new); }
        public CheckoutQuery appliedGiftCards(Def<AppliedGiftCardQuery> d) { return f("appliedGiftCards", d, AppliedGiftCardQuery::new); }
        public CheckoutQuery shippingAddress(Def<MailingAddressQuery> d) { return f("shippingAddress", d, MailingAddressQuery::new); }
        public CheckoutQuery shippingLine(Def<ShippingRateQuery> d) { return f("shippingLine", d, ShippingRateQuery::new); }
        public CheckoutQuery lineItems(Def<Args> args, Def<CheckoutLineItemConnectionQuery> d) { return f("lineItems", args, d, CheckoutLineItemConnectionQuery::new); }
        public CheckoutQuery subtotalPriceV2(Def<MoneyV2Query> d) { return f("subtotalPriceV2", d, MoneyV2Query::new); }
        public CheckoutQuery totalTaxV2(Def<MoneyV2Query> d) { return f("totalTaxV2", d, MoneyV2Query::new); }
        public CheckoutQuery totalPriceV2(Def<MoneyV2Query> d) { return f("totalPriceV2", d, MoneyV2Query::new); }
        public CheckoutQuery paymentDueV2(Def<MoneyV2Query> d) { return f("paymentDueV2", d, MoneyV2Query::new); }
        public CheckoutQuery totalDuties(Def<MoneyV2Query> d) { return f("totalDuties", d, MoneyV2Query::new); }
        public CheckoutQuery availableShippingRates(Def<AvailableShippingRatesQuery> d) { return f("availableShippingRates", d, AvailableShippingRatesQuery::new); }
        public CheckoutQuery buyerIdentity(Def<CheckoutBuyerIdentityQuery> d) { return f("buyerIdentity", d, CheckoutBuyerIdentityQuery::new); }
    }

    public static class DiscountApplicationConnectionQuery extends ConnectionQuery<DiscountApplicationConnectionQuery, DiscountApplicationQuery> {
        DiscountApplicationConnectionQuery(StringBuilder b) { super(b, DiscountApplicationQuery::new); }
    }

    public static class DiscountApplicationQuery extends Selection<DiscountApplicationQuery> {
        DiscountApplicationQuery(StringBuilder b) { super(b); startField("__typename"); }
        public DiscountApplicationQuery onDiscountCodeApplication(Def<DiscountCodeApplicationQuery> d) { return on("DiscountCodeApplication", d, DiscountCodeApplicationQuery::new); }
        public DiscountApplicationQuery onManualDiscountApplication(Def<ManualDiscountApplicationQuery> d) { return on("ManualDiscountApplication", d, ManualDiscountApplicationQuery::new); }
        public DiscountApplicationQuery onScriptDiscountApplication(Def<ScriptDiscountApplicationQuery> d) { return on("ScriptDiscountApplication", d, ScriptDiscountApplicationQuery::new); }
    }

    public static class DiscountCodeApplicationQuery extends Selection<DiscountCodeApplicationQuery> {
        DiscountCodeApplicationQuery(StringBuilder b) { super(b); }
        public DiscountCodeApplicationQuery applicable() { return f("applicable"); }
        public DiscountCodeApplicationQuery code() { return f("code"); }
        public DiscountCodeApplicationQuery targetType() { return f("targetType"); }
    }

    public static class ManualDiscountApplicationQuery extends Selection<ManualDiscountApplicationQuery> {
        ManualDiscountApplicationQuery(StringBuilder b) { super(b); }
        public ManualDiscountApplicationQuery title() { return f("title"); }
    }

    public static class ScriptDiscountApplicationQuery extends Selection<ScriptDiscountApplicationQuery> {
        ScriptDiscountApplicationQuery(StringBuilder b) { super(b); }
        public ScriptDiscountApplicationQuery title() { return f("title"); }
        public ScriptDiscountApplicationQuery targetType() { return f("targetType"); }
        public ScriptDiscountApplicationQuery targetSelection() { return f("targetSelection"); }
    }

    public static class DiscountAllocationQuery extends Selection<DiscountAllocationQuery> {
        DiscountAllocationQuery(StringBuilder b) { super(b); }
        public DiscountAllocationQuery allocatedAmount(Def<MoneyV2Query> d) { return f("allocatedAmount", d, MoneyV2Query::new); }
        public DiscountAllocationQuery discountApplication(Def<DiscountApplicationQuery> d) { return f("discountApplication", d, DiscountApplicationQuery::new); }
    }

    public static class AppliedGiftCardQuery extends Selection<AppliedGiftCardQuery> {
        AppliedGiftCardQuery(StringBuilder b) { super(b); startField("id"); }
        public AppliedGiftCardQuery balanceV2(Def<MoneyV2Query> d) { return f("balanceV2", d, MoneyV2Query::new); }
        public AppliedGiftCardQuery amountUsedV2(Def<MoneyV2Query> d) { return f("amountUsedV2", d, MoneyV2Query::new); }
        public AppliedGiftCardQuery presentmentAmountUsed(Def<MoneyV2Query> d) { return f("presentmentAmountUsed", d, MoneyV2Query::new); }
        public AppliedGiftCardQuery lastCharacters() { return f("lastCharacters"); }
    }

    public static class MailingAddressQuery extends Selection<MailingAddressQuery> {
        MailingAddressQuery(StringBuilder b) { super(b); startField("id"); }
        public MailingAddressQuery firstName() { return f("firstName"); }
        public MailingAddressQuery lastName() { return f("lastName"); }
        public MailingAddressQuery phone() { return f("phone"); }
        public MailingAddressQuery address1() { return f("address1"); }
        public MailingAddressQuery address2() { return f("address2"); }
        public MailingAddressQuery city() { return f("city"); }
        public MailingAddressQuery country() { return f("country"); }
        public MailingAddressQuery countryCodeV2() { return f("countryCodeV2"); }
        public MailingAddressQuery province() { return f("province"); }
        public MailingAddressQuery provinceCode() { return f("provinceCode"); }
        public MailingAddressQuery zip() { return f("zip"); }
    }

    public static class MailingAddressConnectionQuery extends ConnectionQuery<MailingAddressConnectionQuery, MailingAddressQuery> {
        MailingAddressConnectionQuery(StringBuilder b) { super(b, MailingAddressQuery::new); }
    }

    public static class ShippingRateQuery extends Selection<ShippingRateQuery> {
        ShippingRateQuery(StringBuilder b) { super(b); }
        public ShippingRateQuery handle() { return f("handle"); }
        public ShippingRateQuery title() { return f("title"); }
        public ShippingRateQuery priceV2(Def<MoneyV2Query> d) { return f("priceV2", d, MoneyV2Query::new); }
    }

    public static class AvailableShippingRatesQuery extends Selection<AvailableShippingRatesQuery> {
        AvailableShippingRatesQuery(StringBuilder b) { super(b); }
        public AvailableShippingRatesQuery ready() { return f("ready"); }
        public AvailableShippingRatesQuery shippingRates(Def<ShippingRateQuery> d) { return f("shippingRates", d, ShippingRateQuery::new); }
    }

    public static class CheckoutBuyerIdentityQuery extends Selection<CheckoutBuyerIdentityQuery> {
        CheckoutBuyerIdentityQuery(StringBuilder b) { super(b); }
        public CheckoutBuyerIdentityQuery countryCode() { return f("countryCode"); }
    }

    public static class CheckoutLineItemConnectionQuery extends ConnectionQuery<CheckoutLineItemConnectionQuery, CheckoutLineItemQuery> {
        CheckoutLineItemConnectionQuery(StringBuilder b) { super(b, CheckoutLineItemQuery::new); }
    }

    public static class CheckoutLineItemQuery extends Selection<CheckoutLineItemQuery> {
        CheckoutLineItemQuery(StringBuilder b) { super(b); startField("id"); }
        public CheckoutLineItemQuery variant(Def<ProductVariantQuery> d) { return f("variant", d, ProductVariantQuery::new); }
        public CheckoutLineItemQuery title() { return f("title"); }
        public CheckoutLineItemQuery quantity() { return f("quantity"); }
        public CheckoutLineItemQuery discountAllocations(Def<DiscountAllocationQuery> d) { return f("discountAllocations", d, DiscountAllocationQuery::new); }
        public CheckoutLineItemQuery customAttributes(Def<AttributeQuery> d) { return f("customAttributes", d, AttributeQuery::new); }
    }

    public static class AttributeQuery extends Selection<AttributeQuery> {
        AttributeQuery(StringBuilder b) { super(b); }
        public AttributeQuery key() { return f("key"); }
        public AttributeQuery value() { return f("value"); }
    }

    public static class PaymentQuery extends Selection<PaymentQuery> {
        PaymentQuery(StringBuilder b) { super(b); startField("id"); }
        public PaymentQuery idempotencyKey() { return f("idempotencyKey"); }
        public PaymentQuery ready() { return f("ready"); }
        public PaymentQuery test() { return f("test"); }
        public PaymentQuery nextActionUrl() { return f("nextActionUrl"); }
        public PaymentQuery errorMessage() { return f("errorMessage"); }
        public PaymentQuery amountV2(Def<MoneyV2Query> d) { return f("amountV2", d, MoneyV2Query::new); }
        public PaymentQuery transaction(Def<TransactionQuery> d) { return f("transaction", d, TransactionQuery::new); }
        public PaymentQuery checkout(Def<CheckoutQuery> d) { return f("checkout", d, CheckoutQuery::new); }
        public PaymentQuery creditCard(Def<CreditCardQuery> d) { return f("creditCard", d, CreditCardQuery::new); }
    }

    public static class TransactionQuery extends Selection<TransactionQuery> {
        TransactionQuery(StringBuilder b) { super(b); }
        public TransactionQuery statusV2() { return f("statusV2"); }
        public TransactionQuery kind() { return f("kind"); }
    }

    public static class CreditCardQuery extends Selection<CreditCardQuery> {
        CreditCardQuery(StringBuilder b) { super(b); }
        public CreditCardQuery firstDigits() { return f("firstDigits"); }
        public CreditCardQuery lastDigits() { return f("lastDigits"); }
        public CreditCardQuery maskedNumber() { return f("maskedNumber"); }
        public CreditCardQuery brand() { return f("brand"); }
        public CreditCardQuery firstName() { return f("firstName"); }
        public CreditCardQuery lastName() { return f("lastName"); }
        public CreditCardQuery expiryMonth() { return f("expiryMonth"); }
        public CreditCardQuery expiryYear() { return f("expiryYear"); }
    }

    public static class CheckoutUserErrorQuery extends Selection<CheckoutUserErrorQuery> {
        CheckoutUserErrorQuery(StringBuilder b) { super(b); }
        public CheckoutUserErrorQuery field() { return f("field"); }
        public CheckoutUserErrorQuery message() { return f("message"); }
        public CheckoutUserErrorQuery code() { return f("code"); }
    }

    public static class CustomerUserErrorQuery extends Selection<CustomerUserErrorQuery> {
        CustomerUserErrorQuery(StringBuilder b) { super(b); }
        public CustomerUserErrorQuery field() { return f("field"); }
        public CustomerUserErrorQuery message() { return f("message"); }
        public CustomerUserErrorQuery code() { return f("code"); }
    }

    public static class CustomerQuery extends Selection<CustomerQuery> {
        CustomerQuery(StringBuilder b) { super(b); }
        public CustomerQuery id() { return f("id"); }
        public CustomerQuery email() { return f("email"); }
        public CustomerQuery firstName() { return f("firstName"); }
        public CustomerQuery lastName() { return f("lastName"); }
        public CustomerQuery displayName() { return f("displayName"); }
        public CustomerQuery phone() { return f("phone"); }
        public CustomerQuery addresses(Def<Args> args, Def<MailingAddressConnectionQuery> d) { return f("addresses", args, d, MailingAddressConnectionQuery::new); }
    }

    public static class CustomerAccessTokenQuery extends Selection<CustomerAccessTokenQuery> {
        CustomerAccessTokenQuery(StringBuilder b) { super(b); }
        public CustomerAccessTokenQuery accessToken() { return f("accessToken"); }
        public CustomerAccessTokenQuery expiresAt() { return f("expiresAt"); }
    }

    public static class ShopQuery extends Selection<ShopQuery> {
        ShopQuery(StringBuilder b) { super(b); }
        public ShopQuery name() { return f("name"); }
        public ShopQuery shipsToCountries() { return f("shipsToCountries"); }
        public ShopQuery primaryDomain(Def<DomainQuery> d) { return f("primaryDomain", d, DomainQuery::new); }
    }

    public static class DomainQuery extends Selection<DomainQuery> {
        DomainQuery(StringBuilder b) { super(b); }
        public DomainQuery url() { return f("url"); }
    }

    public static class CountryQuery extends Selection<CountryQuery> {
        CountryQuery(StringBuilder b) { super(b); }
        public CountryQuery isoCode() { return f("isoCode"); }
        public CountryQuery currency(Def<CurrencyQuery> d) { return f("currency", d, CurrencyQuery::new); }
    }

    public static class CurrencyQuery extends Selection<CurrencyQuery> {
        CurrencyQuery(StringBuilder b) { super(b); }
        public CurrencyQuery isoCode() { return f("isoCode"); }
    }

    public static class OrderQuery extends Selection<OrderQuery> {
        OrderQuery(StringBuilder b) { super(b); startField("id"); }
        public OrderQuery statusUrl() { return f("statusUrl"); }
        public OrderQuery processedAt() { return f("processedAt"); }
        public OrderQuery totalPriceV2(Def<MoneyV2Query> d) { return f("totalPriceV2", d, MoneyV2Query::new); }
        public OrderQuery lineItems(Def<Args> args, Def<OrderLineItemConnectionQuery> d) { return f("lineItems", args, d, OrderLineItemConnectionQuery::new); }
    }

    public static class OrderLineItemConnectionQuery extends ConnectionQuery<OrderLineItemConnectionQuery, OrderLineItemQuery> {
        OrderLineItemConnectionQuery(StringBuilder b) { super(b, OrderLineItemQuery::new); }
    }

    public static class OrderLineItemQuery extends Selection<OrderLineItemQuery> {
        OrderLineItemQuery(StringBuilder b) { super(b); }
        public OrderLineItemQuery title() { return f("title"); }
    }

    // ---------------------------------------------------------------- customer sign-in and checkout (mutations);
    // one payload builder and type serve the checkout mutations, whose selections are alike.

    public interface MutationQueryDefinition { void define(MutationQuery mutation); }

    public static MutationQuery mutation(MutationQueryDefinition d) {
        StringBuilder b = new StringBuilder("mutation{");
        MutationQuery m = new MutationQuery(b);
        d.define(m);
        b.append('}');
        return m;
    }

    public static class MutationQuery extends Selection<MutationQuery> {
        MutationQuery(StringBuilder b) { super(b); }
        private Def<Args> in(Object... nameValue) {
            return a -> { for (int i = 0; i < nameValue.length; i += 2) a.raw((String) nameValue[i], Input.literal(nameValue[i + 1])); };
        }
        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input, Def<CustomerAccessTokenCreatePayloadQuery> d) { return f("customerAccessTokenCreate", in("input", input), d, CustomerAccessTokenCreatePayloadQuery::new); }
        public MutationQuery checkoutCreate(CheckoutCreateInput input, Def<CheckoutPayloadQuery> d) { return f("checkoutCreate", in("input", input), d, CheckoutPayloadQuery::new); }
        public MutationQuery checkoutEmailUpdateV2(ID checkoutId, String email, Def<CheckoutPayloadQuery> d) { return f("checkoutEmailUpdateV2", in("checkoutId", checkoutId, "email", email), d, CheckoutPayloadQuery::new); }
        public MutationQuery checkoutShippingAddressUpdateV2(MailingAddressInput address, ID checkoutId, Def<CheckoutPayloadQuery> d) { return f("checkoutShippingAddressUpdateV2", in("shippingAddress", address, "checkoutId", checkoutId), d, CheckoutPayloadQuery::new); }
        public MutationQuery checkoutShippingLineUpdate(ID checkoutId, String shippingRateHandle, Def<CheckoutPayloadQuery> d) { return f("checkoutShippingLineUpdate", in("checkoutId", checkoutId, "shippingRateHandle", shippingRateHandle), d, CheckoutPayloadQuery::new); }
        public MutationQuery checkoutCompleteWithTokenizedPaymentV3(ID checkoutId, TokenizedPaymentInputV3 payment, Def<CheckoutPayloadQuery> d) { return f("checkoutCompleteWithTokenizedPaymentV3", in("checkoutId", checkoutId, "payment", payment), d, CheckoutPayloadQuery::new); }
        @Override public String toString() { return _queryBuilder.toString(); }
    }

    public static class CustomerAccessTokenCreatePayloadQuery extends Selection<CustomerAccessTokenCreatePayloadQuery> {
        CustomerAccessTokenCreatePayloadQuery(StringBuilder b) { super(b); }
        public CustomerAccessTokenCreatePayloadQuery customerAccessToken(Def<CustomerAccessTokenQuery> d) { return f("customerAccessToken", d, CustomerAccessTokenQuery::new); }
        public CustomerAccessTokenCreatePayloadQuery customerUserErrors(Def<CustomerUserErrorQuery> d) { return f("customerUserErrors", d, CustomerUserErrorQuery::new); }
    }

    public static class CheckoutPayloadQuery extends Selection<CheckoutPayloadQuery> {
        CheckoutPayloadQuery(StringBuilder b) { super(b); }
        public CheckoutPayloadQuery checkout(Def<CheckoutQuery> d) { return f("checkout", d, CheckoutQuery::new); }
        public CheckoutPayloadQuery payment(Def<PaymentQuery> d) { return f("payment", d, PaymentQuery::new); }
        public CheckoutPayloadQuery checkoutUserErrors(Def<CheckoutUserErrorQuery> d) { return f("checkoutUserErrors", d, CheckoutUserErrorQuery::new); }
    }

    /** Input objects written as GraphQL literals: fields in the order set, nulls left out. */
    public abstract static class Input {
        private final java.util.LinkedHashMap<String, Object> fields = new java.util.LinkedHashMap<>();
        @SuppressWarnings("unchecked") <T extends Input> T put(String name, Object value) { fields.put(name, value); return (T) this; }
        static String literal(Object v) {
            if (v instanceof String || v instanceof ID) { StringBuilder b = new StringBuilder(); com.shopify.graphql.support.Query.appendQuotedString(b, v.toString()); return b.toString(); }
            if (v instanceof java.math.BigDecimal) return literal(((java.math.BigDecimal) v).toPlainString());
            if (v instanceof List) { StringBuilder b = new StringBuilder("["); for (Object x : (List<?>) v) b.append(b.length() > 1 ? "," : "").append(literal(x)); return b.append(']').toString(); }
            return String.valueOf(v);
        }
        @Override public String toString() {
            StringBuilder b = new StringBuilder("{");
            fields.forEach((k, v) -> { if (v != null) b.append(b.length() > 1 ? "," : "").append(k).append(':').append(literal(v)); });
            return b.append('}').toString();
        }
    }

    public static class CustomerAccessTokenCreateInput extends Input {
        public CustomerAccessTokenCreateInput(String email, String password) { put("email", email); put("password", password); }
    }

    public static class CheckoutCreateInput extends Input {
        public CheckoutCreateInput setLineItems(List<CheckoutLineItemInput> lineItems) { return put("lineItems", lineItems); }
    }

    public static class CheckoutLineItemInput extends Input {
        public CheckoutLineItemInput(int quantity, ID variantId) { put("quantity", quantity); put("variantId", variantId); }
    }

    public static class MailingAddressInput extends Input {
        public MailingAddressInput setFirstName(String v) { return put("firstName", v); }
        public MailingAddressInput setLastName(String v) { return put("lastName", v); }
        public MailingAddressInput setAddress1(String v) { return put("address1", v); }
        public MailingAddressInput setCity(String v) { return put("city", v); }
        public MailingAddressInput setProvince(String v) { return put("province", v); }
        public MailingAddressInput setCountry(String v) { return put("country", v); }
        public MailingAddressInput setZip(String v) { return put("zip", v); }
        public MailingAddressInput setPhone(String v) { return put("phone", v); }
    }

    public static class MoneyInput extends Input {
        public MoneyInput(java.math.BigDecimal amount, CurrencyCode currencyCode) { put("amount", amount); put("currencyCode", currencyCode); }
    }

    public enum PaymentTokenType { APPLE_PAY, VAULT, SHOPIFY_PAY, GOOGLE_PAY, STRIPE_VAULT_TOKEN }

    public static class TokenizedPaymentInputV3 extends Input {
        public TokenizedPaymentInputV3(MoneyInput paymentAmount, String idempotencyKey, MailingAddressInput billingAddress, String paymentData, PaymentTokenType type) {
            put("paymentAmount", paymentAmount); put("idempotencyKey", idempotencyKey); put("billingAddress", billingAddress); put("paymentData", paymentData); put("type", type);
        }
        public TokenizedPaymentInputV3 setTest(Boolean test) { return put("test", test); }
    }

    public static class Mutation extends Response<Mutation> {
        public Mutation(JsonObject json) { super(json); }
        public CustomerAccessTokenCreatePayload getCustomerAccessTokenCreate() { return o("customerAccessTokenCreate", CustomerAccessTokenCreatePayload::new); }
        public CheckoutPayload getCheckoutCreate() { return o("checkoutCreate", CheckoutPayload::new); }
        public CheckoutPayload getCheckoutEmailUpdateV2() { return o("checkoutEmailUpdateV2", CheckoutPayload::new); }
        public CheckoutPayload getCheckoutShippingAddressUpdateV2() { return o("checkoutShippingAddressUpdateV2", CheckoutPayload::new); }
        public CheckoutPayload getCheckoutShippingLineUpdate() { return o("checkoutShippingLineUpdate", CheckoutPayload::new); }
        public CheckoutPayload getCheckoutCompleteWithTokenizedPaymentV3() { return o("checkoutCompleteWithTokenizedPaymentV3", CheckoutPayload::new); }
    }

    public static class CustomerAccessTokenCreatePayload extends Response<CustomerAccessTokenCreatePayload> {
        public CustomerAccessTokenCreatePayload(JsonObject json) { super(json); }
        public CustomerAccessToken getCustomerAccessToken() { return o("customerAccessToken", CustomerAccessToken::new); }
        public List<UserError> getCustomerUserErrors() { return lo("customerUserErrors", UserError::new); }
    }

    public static class CustomerAccessToken extends Response<CustomerAccessToken> {
        public CustomerAccessToken(JsonObject json) { super(json); }
        public String getAccessToken() { return s("accessToken"); }
        public String getExpiresAt() { return s("expiresAt"); }
    }

    /** CustomerUserError and CheckoutUserError. */
    public static class UserError extends Response<UserError> {
        /**
         * Only the message can be read here; field and code, which both error queries can select,
         * have no getters, unlike buy3's two separate error classes.
         */
        public UserError(JsonObject json) { super(json); }
        public String getMessage() { return s("message"); }
    }

    /**
     * Unlike buy3's Customer, only id and email can be read here, though CustomerQuery also
     * selects names, phone and addresses.
     */
    public static class Customer extends Response<Customer> {
        public Customer(JsonObject json) { super(json); }
        public ID getId() { return id(); }
        public String getEmail() { return s("email"); }
    }

    public static class CheckoutPayload extends Response<CheckoutPayload> {
        public CheckoutPayload(JsonObject json) { super(json); }
        public Checkout getCheckout() { return o("checkout", Checkout::new); }
        public Payment getPayment() { return o("payment", Payment::new); }
        public List<UserError> getCheckoutUserErrors() { return lo("checkoutUserErrors", UserError::new); }
    }

    /**
     * Only id, total price and shipping rates can be read here, unlike buy3's Checkout, though
     * CheckoutQuery selects many more fields.
     */
    public static class Checkout extends Response<Checkout> implements Node {
        public Checkout(JsonObject json) { super(json); }
        public ID getId() { return id(); }
        public MoneyV2 getTotalPriceV2() { return o("totalPriceV2", MoneyV2::new); }
        public AvailableShippingRates getAvailableShippingRates() { return o("availableShippingRates", AvailableShippingRates::new); }
    }

    public static class AvailableShippingRates extends Response<AvailableShippingRates> {
        public AvailableShippingRates(JsonObject json) { super(json); }
        public List<ShippingRate> getShippingRates() { return lo("shippingRates", ShippingRate::new); }
    }

    public static class ShippingRate extends Response<ShippingRate> {
        public ShippingRate(JsonObject json) { super(json); }
        public String getHandle() { return s("handle"); }
        public String getTitle() { return s("title"); }
        public MoneyV2 getPriceV2() { return o("priceV2", MoneyV2::new); }
    }

    public static class Payment extends Response<Payment> implements Node {
        public Payment(JsonObject json) { super(json); }
        public ID getId() { return id(); }
        public String getErrorMessage() { return s("errorMessage"); }
    }
}
