package plus.application.hbatis.support.query;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import plus.application.hbatis.core.Criterion;
import plus.application.hbatis.core.FieldNode;
import plus.application.hbatis.core.meta.FieldMeta;

/**
 * Only String-typed properties named in the like keys use a contains LIKE; every other value
 * becomes an equality condition.
 */
public class StringFieldConditionConversion extends DefaultFieldConditionProcessor {

    /**
     * 默认共享实例。
     * <p>以空配置构建，默认全部使用精确匹配。
     */
    public static final StringFieldConditionConversion INSTANCE = new StringFieldConditionConversion(new String[0]);

    /**
     * 内部持有的、规范化后的 like key 集合。
     * 设计为不可变集合。
     */
    private final Set<String> likeKeySet;

    /**
     * 构造函数，初始化需要使用 '%%' 模糊查询的属性列表。
     * <p>传入的数组会被处理成一个不可变的内部集合。
     *
     * @param useLikeKeys 字段名列表，对这些属性的查询将使用 like '%value%' 模式。
     */
    public StringFieldConditionConversion(String[] useLikeKeys) {
        // 1. 处理空或 null 的输入情况，返回不可变空集合。
        if (useLikeKeys == null || useLikeKeys.length == 0) {
            this.likeKeySet = Collections.emptySet();
        } else {
            // Keys are lower-cased, and null or blank keys are dropped. The resulting set cannot
            // be modified after construction.
            this.likeKeySet = Arrays.stream(useLikeKeys)
                    .filter(key -> key != null && !key.trim().isEmpty()) // 过滤掉 null 和空字符串
                    .map(String::toLowerCase)                           // 转换为小写，实现大小写不敏感
                    .collect(Collectors.collectingAndThen(              // 2. 收集结果到不可变集合中
                            Collectors.toSet(),                         // 先收集到标准的 Set
                            Collections::unmodifiableSet                // 再包装成不可变集合，防止后续修改
                    ));
        }
    }

    /**
     * 对用于 "LIKE" 查询的字符串值进行规范化处理。
     * <p>处理步骤：
     * <ol>
     * <li>处理 <code>null</code> 输入，返回空字符串以避免 NPE。</li>
     * <li>首先转义反斜杠 (<code>\</code>)，这是最高优先级的转义符。</li>
     * <li>然后转义通配符百分号 (<code>%</code>)。</li>
     * <li>最后转义通配符下划线 (<code>_</code>)。</li>
     * </ol>
     *
     * @param input 原始用户输入字符串。
     * @return 经过 LIKE 安全规范后的字符串。
     */
    protected static String sanitizeLikeValue(String input) {
        if (input == null) {
            return "";
        }
        // The backslash must be escaped first. Otherwise the backslashes added for % and _ would
        // be doubled again. For example, a_b% becomes a\_b\%.
        return input.replace("\\", "\\\\") // 1. 首先, 转义反斜杠本身
                .replace("%", "\\%") // 2. 然后, 转义 '%'
                .replace("_", "\\_"); // 3. 最后, 转义 '_'
    }

    /**
     * 重写父类方法，用于处理 String 类型的字段值。
     * <p>此方法会根据配置的属性列表，决定是使用精确匹配（=）还是模糊匹配（LIKE）。
     *
     * @param fn         字段节点，包含实体和字段元数据。
     * @param prop       属性路径。
     * @param fieldValue 字段的 String 值。
     * @param <E>        实体类型。
     * @return 包含一个 Criterion 的列表。
     */
    @Override
    protected <E> List<Criterion> processStringValue(FieldNode fn, String prop, Object fieldValue) {

        FieldMeta<E, ?> fm = fn.getFieldMeta();
        Criterion criterion;

        // Lower-casing here and in useLikeCnd makes key matching case-insensitive.
        String propertyName = fm.getPropertyName().toLowerCase();

        // The declared field type decides, not the value. A non-String field listed as a like key
        // still gets an equality condition.
        if (String.class.isAssignableFrom(fm.getFieldType()) && this.useLikeCnd(propertyName)) {
            // A null value sanitises to an empty string, giving the pattern %%, which matches
            // every non-null value.
            String sanitizedValue = sanitizeLikeValue((String) fieldValue);
            criterion = fn.like("%" + sanitizedValue + "%");
        } else {
            criterion = fn.eq(fieldValue);
        }

        return Collections.singletonList(criterion);
    }

    /**
     * 检查给定的属性名是否在配置的 like 列表中。
     *
     * @param prop 属性名。
     * @return 如果需要对该属性使用模糊查询，则返回 <code>true</code>。
     */
    public boolean useLikeCnd(String prop) {
        // A null property name never uses LIKE.
        if (prop == null) {
            return false;
        }
        return this.likeKeySet.contains(prop.toLowerCase());
    }
}
