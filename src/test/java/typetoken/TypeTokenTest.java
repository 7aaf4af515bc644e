/*
 * Checks that an anonymous TypeToken subclass captures its nested generic type and prints it with
 * fully qualified names. It also checks that the token equals and hashes like one made from Gson's
 * equivalent Type, and that a raw subclass is refused.
 */
package typetoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TypeTokenTest {
    @Test
    public void capturesAGenericType() {
        TypeToken<Map<String, List<Integer>>> token = new TypeToken<Map<String, List<Integer>>>() {};
        assertEquals(Map.class, token.getRawType());
        assertEquals("java.util.Map<java.lang.String, java.util.List<java.lang.Integer>>", token.toString());
        // Gson builds the same Map<String, List<Integer>> as a plain ParameterizedType, so
        // equality must rest on the type's structure, not on which class made the token.
        TypeToken<?> same = TypeToken.ofType(com.google.gson.reflect.TypeToken
                .getParameterized(Map.class, String.class, com.google.gson.reflect.TypeToken
                        .getParameterized(List.class, Integer.class).getType()).getType());
        assertEquals(token, same);
        assertEquals(token.hashCode(), same.hashCode());
    }

    @Test
    @SuppressWarnings("rawtypes")
    public void refusesARawSubclass() {
        assertThrows(IllegalStateException.class, () -> new TypeToken() {});
    }
}
