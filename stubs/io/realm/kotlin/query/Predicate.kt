// Stand-in for Realm Kotlin's query language (see ../Realm.kt): parses a filter into a predicate
// over an object's fields.
package io.realm.kotlin.query

import io.realm.kotlin.RealmStore

internal abstract class Predicate {
    abstract fun test(obj: Any): Boolean

    private class Parser(private val tokens: List<String>, private val args: List<Any?>) {
        private var pos = 0
        private fun peek() = tokens.getOrNull(pos)
        private fun next() = tokens[pos++]
        private fun accept(vararg words: String): Boolean {
            val token = peek() ?: return false
            if (words.any { it.equals(token, ignoreCase = true) }) { pos++; return true }
            return false
        }

        /**
         * SORT, DISTINCT and LIMIT clauses, which Realm's query language accepts, are not parsed
         * here and end in the unexpected-token error.
         */
        fun parse(): Predicate = or().also { require(peek() == null) { "Unexpected '${peek()}' in query" } }

        private fun or(): Predicate {
            var left = and()
            while (accept("OR", "||")) { val l = left; val r = and(); left = of { l.test(it) || r.test(it) } }
            return left
        }

        private fun and(): Predicate {
            var left = not()
            while (accept("AND", "&&")) { val l = left; val r = not(); left = of { l.test(it) && r.test(it) } }
            return left
        }

        private fun not(): Predicate {
            if (accept("NOT", "!")) { val inner = not(); return of { !inner.test(it) } }
            if (accept("(")) { val inner = or(); require(accept(")")) { "Missing ')' in query" }; return inner }
            if (accept("TRUEPREDICATE")) return of { true }
            if (accept("FALSEPREDICATE")) return of { false }
            return comparison()
        }

        /**
         * In LIKE, only * and ? are translated before the pattern becomes a regular expression, so
         * other characters such as dots act as regex syntax, where Realm matches them literally;
         * BETWEEN and the ANY, ALL and NONE modifiers are not recognised here either.
         */
        private fun comparison(): Predicate {
            val left = operand()
            val op = next().uppercase()
            val caseInsensitive = accept("[c]")
            val right = if (op == "IN") listOperand() else operand()
            return of { obj ->
                val a = left(obj)
                val b = right(obj)
                when (op) {
                    "==", "=" -> equal(a, b, caseInsensitive)
                    "!=", "<>" -> !equal(a, b, caseInsensitive)
                    "<" -> compare(a, b) < 0
                    "<=" -> compare(a, b) <= 0
                    ">" -> compare(a, b) > 0
                    ">=" -> compare(a, b) >= 0
                    "CONTAINS" -> text(a, caseInsensitive).contains(text(b, caseInsensitive))
                    "BEGINSWITH" -> text(a, caseInsensitive).startsWith(text(b, caseInsensitive))
                    "ENDSWITH" -> text(a, caseInsensitive).endsWith(text(b, caseInsensitive))
                    "LIKE" -> Regex(text(b, caseInsensitive).replace("*", ".*").replace("?", ".")).matches(text(a, caseInsensitive))
                    "IN" -> (b as Collection<*>).any { equal(a, it, caseInsensitive) }
                    else -> throw IllegalArgumentException("Unknown operator '$op' in query")
                }
            }
        }

        private fun listOperand(): (Any) -> Any? {
            if (!accept("{")) return operand()
            val items = ArrayList<(Any) -> Any?>()
            while (!accept("}")) { items.add(operand()); accept(",") }
            return { obj -> items.map { it(obj) } }
        }

        private fun operand(): (Any) -> Any? {
            val token = next()
            return when {
                token.startsWith("$") -> args[token.substring(1).toInt()].let { value -> { _: Any -> value } }
                token.startsWith("'") || token.startsWith("\"") -> token.substring(1, token.length - 1).let { s -> { _: Any -> s } }
                token.equals("true", true) -> { _ -> true }
                token.equals("false", true) -> { _ -> false }
                token.equals("null", true) || token.equals("nil", true) -> { _ -> null }
                token[0].isDigit() || (token[0] == '-' && token.length > 1) -> (token.toLongOrNull() ?: token.toDouble()).let { n -> { _: Any -> n } }
                else -> { obj -> valueOf(obj, token) }
            }
        }
    }

    companion object {
        private val TOKEN = Regex("""\s*(\[c]|'[^']*'|"[^"]*"|==|!=|<>|<=|>=|&&|\|\||[<>=!(){},]|\$\d+|-?\d+(?:\.\d+)?|[A-Za-z_][A-Za-z0-9_.]*)""")

        fun parse(filter: String, args: List<Any?>): Predicate {
            val tokens = ArrayList<String>()
            var index = 0
            while (index < filter.length) {
                if (filter[index].isWhitespace()) { index++; continue }
                val match = TOKEN.matchAt(filter, index) ?: throw IllegalArgumentException("Invalid query: $filter")
                tokens.add(match.groupValues[1])
                index = match.range.last + 1
            }
            return Parser(tokens, args).parse()
        }

        fun of(test: (Any) -> Boolean) = object : Predicate() {
            override fun test(obj: Any) = test(obj)
        }

        fun valueOf(obj: Any?, path: String): Any? = path.split('.').fold(obj) { current, name ->
            current?.let { o -> RealmStore.fields(o.javaClass).firstOrNull { it.name == name }?.get(o) }
        }

        private fun text(value: Any?, caseInsensitive: Boolean) = value.toString().let { if (caseInsensitive) it.lowercase() else it }

        private fun equal(a: Any?, b: Any?, caseInsensitive: Boolean): Boolean = when {
            a is Number && b is Number -> compare(a, b) == 0
            a is String && b is String && caseInsensitive -> a.equals(b, ignoreCase = true)
            a is Char || b is Char -> a?.toString() == b?.toString()
            else -> a == b
        }

        @Suppress("UNCHECKED_CAST")
        fun compare(a: Any?, b: Any?): Int = when {
            a == null || b == null -> if (a == b) 0 else if (a == null) -1 else 1
            a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
            else -> (a as Comparable<Any>).compareTo(b)
        }

        fun convert(value: Any, type: Class<*>): Any = when {
            value !is Number -> value
            type == java.lang.Integer::class.java -> value.toInt()
            type == java.lang.Long::class.java -> value.toLong()
            type == java.lang.Double::class.java -> value.toDouble()
            type == java.lang.Float::class.java -> value.toFloat()
            else -> value
        }
    }
}
