/*
 * Splits CSV text into rows keyed by the trimmed header: parse walks the text character by
 * character into records of fields, and init drops blank records and maps the rest onto the first.
 */
package jp.co.renmeto.quiz_kit.model

/**
 * A CSV file read into rows keyed by its header. Fields may be quoted with double quotes, which
 * lets them hold commas, line breaks and doubled quotes ("").
 */
internal class CsvTable(text: String) {
    val rows: List<Map<String, String>>

    init {
        // A blank line parses to a single empty field, so it is dropped here rather than becoming
        // a row.
        val records = parse(text).filter { r -> r.any { it.isNotEmpty() } }
        val header = records.firstOrNull()?.map { it.trim() } ?: emptyList()
        // Missing columns become "" and extra fields are ignored; a repeated header name keeps the
        // later column, e.g. header a,b,a with record 1,2,3 gives a=3.
        rows = records.drop(1).map { r -> header.indices.associate { header[it] to (r.getOrNull(it) ?: "") } }
    }

    private fun parse(text: String): List<List<String>> {
        val records = mutableListOf<List<String>>()
        var record = mutableListOf<String>()
        val field = StringBuilder()
        var quoted = false
        var i = 0
        while (i < text.length) {
            val c = text[i]
            if (quoted) {
                if (c == '"' && i + 1 < text.length && text[i + 1] == '"') {
                    field.append('"')
                    i++
                } else if (c == '"') {
                    quoted = false
                } else {
                    field.append(c)
                }
            } else when (c) {
                '"' -> quoted = true
                ',' -> { record.add(field.toString()); field.clear() }
                '\r' -> {}
                '\n' -> { record.add(field.toString()); field.clear(); records.add(record); record = mutableListOf() }
                else -> field.append(c)
            }
            i++
        }
        // Keeps a last record that has no closing line break.
        if (field.isNotEmpty() || record.isNotEmpty()) {
            record.add(field.toString())
            records.add(record)
        }
        return records
    }
}
