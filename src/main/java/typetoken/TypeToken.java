package typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {

    /**
     * The raw (non-generic) type for this token.
     */
    private final Class<? super T> rawType;

    /**
     * The underlying Type instance for this token.
     */
    private final Type type;

    /**
     * Cached hashcode for the type.
     */
    private final int hash;

    /**
     * Captures T from the generic superclass, so it only works from an anonymous subclass written
     * as new TypeToken<List<String>>() {}.
     */
    protected TypeToken() {
        this.type = captureType();
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        // The hash is taken once from the normalized type, and equals compares that same type, so
        // the two stay consistent.
        this.hash = type.hashCode();
    }

    private TypeToken(Type type) {
        // A null type fails here with NullPointerException before any field is set.
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    @SuppressWarnings("unchecked")
    public static <T> TypeToken<T> of(Class<T> type) {
        return new TypeToken<>(type);
    }

    public static TypeToken<?> ofType(Type type) {
        return new TypeToken<>(type);
    }

    /**
     * Accepts only a direct subclass that names a type argument. A raw subclass and a deeper
     * subclass each throw IllegalStateException.
     */
    private Type captureType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            if (parameterized.getRawType() == TypeToken.class) {
                return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
            }
        } else if (superclass == TypeToken.class) {
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; "
                    + "When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    /**
     * Returns the raw (non-generic) type for this type.
     */
    public final Class<? super T> getRawType() {
        return rawType;
    }

    /**
     * Gets underlying {@code Type} instance.
     */
    public final Type getType() {
        return type;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality depends only on the captured Type, compared through $Gson$Types.equals, never
        // on the subclass used to create the token.
        return o instanceof TypeToken<?> && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
