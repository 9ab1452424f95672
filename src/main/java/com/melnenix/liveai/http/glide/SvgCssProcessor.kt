/*
 * Resolves CSS custom properties in SVG text. inlineCssVariables first collects every --name:
 * value; declaration inside style blocks into one map, where a later declaration of the same name
 * replaces an earlier one. It then substitutes var() references across the whole document, and
 * runs the same substitution again inside style attributes and inside style block bodies.
 * replaceFillAndBackground is a separate pass for fill and background attributes that hold a
 * single var() call. Only inlineCssVariables catches errors, and on an error it returns the input
 * unchanged.
 */
package com.melnenix.liveai.http.glide

import android.util.Log
import java.util.regex.Pattern

/**
 * CSS variable processing for SVG: inline var(--name, fallback) references and style blocks.
 */
internal object SvgCssProcessor {

    const val TAG = "SvgCssProcessor"

    fun inlineCssVariables(svgContent: String): String {
        try {
            val variables = mutableMapOf<String, String>()
            val stylePattern = Pattern.compile("<style[^>]*>(.*?)</style>", Pattern.DOTALL)
            val styleMatcher = stylePattern.matcher(svgContent)
            while (styleMatcher.find()) {
                val styleContent = styleMatcher.group(1) ?: continue
                // Group 1 is the name without its leading dashes and group 2 is the value up to
                // the semicolon, so --main: #f00 ; gives main mapped to #f00 after trimming.
                val varPattern = Pattern.compile("--([\\w-]+):\\s*([^;]+);")
                val matcher = varPattern.matcher(styleContent)
                while (matcher.find()) {
                    val varName = matcher.group(1)
                    val varValue = matcher.group(2)
                    if (varName != null && varValue != null) {
                        variables[varName] = varValue.trim()
                    }
                }
            }

            var processedContent = svgContent
            // Both reference forms take the declared value here. With main = #f00, both
            // var(--main) and var(--main, blue) become #f00.
            variables.forEach { (name, value) ->
                processedContent = processedContent.replace("var(--$name)", value)
                val regex = Regex("var\\(--$name\\s*,\\s*([^)]+)\\)")
                processedContent = regex.replace(processedContent, ConstantValueReplacer(value))
            }

            // A declared value may itself contain var(--other). If other was substituted earlier
            // in the loop, that reference survives the first pass, and these scoped passes get
            // another chance to resolve it.
            processedContent = replaceStyleAttributes(processedContent, variables)
            processedContent = replaceStyleBlocks(processedContent, variables)

            return processedContent
        } catch (e: Exception) {
            Log.e(TAG, "Error processing CSS variables", e)
            return svgContent
        }
    }

    fun replaceStyleAttributes(content: String, variables: Map<String, String>): String {
        var result = content
        val stylePattern = Pattern.compile("style\\s*=\\s*\"([^\"]*)\"")
        val styleMatcher = stylePattern.matcher(content)
        // Rewrites are keyed by the full original attribute text and applied afterwards with plain
        // string replacement, so every identical attribute anywhere in the document is rewritten
        // as well.
        val replacements = mutableMapOf<String, String>()
        while (styleMatcher.find()) {
            val fullMatch = styleMatcher.group(0) ?: continue
            val styleValue = styleMatcher.group(1) ?: continue
            var modifiedStyle = styleValue
            variables.forEach { (name, value) ->
                modifiedStyle = modifiedStyle.replace("var(--$name)", value)
                val regex = Regex("var\\(--$name\\s*,\\s*([^)]+)\\)")
                modifiedStyle = regex.replace(modifiedStyle, AttrFallbackReplacer(value))
            }
            if (modifiedStyle != styleValue) {
                replacements[fullMatch] = "style=\"$modifiedStyle\""
            }
        }
        replacements.forEach { (original, replacement) ->
            result = result.replace(original, replacement)
        }
        return result
    }

    fun replaceStyleBlocks(content: String, variables: Map<String, String>): String {
        val stylePattern = Pattern.compile("<style[^>]*>(.*?)</style>", Pattern.DOTALL)
        val styleMatcher = stylePattern.matcher(content)
        // appendReplacement copies the text before each match and then the rebuilt block, and
        // appendTail copies everything after the last match.
        val sb = StringBuffer()
        while (styleMatcher.find()) {
            styleMatcher.group(0) ?: continue
            val styleContent = styleMatcher.group(1) ?: continue
            var modifiedStyle = styleContent
            variables.forEach { (name, value) ->
                modifiedStyle = modifiedStyle.replace("var(--$name)", value)
                val regex = Regex("var\\(--$name\\s*,\\s*([^)]+)\\)")
                modifiedStyle = regex.replace(modifiedStyle, StyleFallbackReplacer(value))
            }
            styleMatcher.appendReplacement(sb, "<style>$modifiedStyle</style>")
        }
        styleMatcher.appendTail(sb)
        return sb.toString()
    }

    fun replaceFillAndBackground(content: String, variables: Map<String, String>): String {
        var result = content
        val fillPattern = Pattern.compile("fill\\s*=\\s*\"var\\(--([\\w-]+)(?:\\s*,\\s*([^)]+))?\\)\"")
        val fillMatcher = fillPattern.matcher(result)
        val fillReplacements = mutableMapOf<String, String>()
        while (fillMatcher.find()) {
            val fullMatch = fillMatcher.group(0) ?: continue
            val varName = fillMatcher.group(1) ?: continue
            // The declared value comes first, then the inline fallback; with neither, the
            // attribute is left as it is. For example, fill="var(--accent, red)" becomes
            // fill="red" when accent is not declared.
            val value = variables[varName] ?: fillMatcher.group(2) ?: continue
            fillReplacements[fullMatch] = "fill=\"$value\""
        }
        fillReplacements.forEach { (original, replacement) ->
            result = result.replace(original, replacement)
        }

        // This runs on the text after the fill rewrites and uses the same lookup order for
        // background attributes.
        val bgPattern = Pattern.compile("background\\s*=\\s*\"var\\(--([\\w-]+)(?:\\s*,\\s*([^)]+))?\\)\"")
        val bgMatcher = bgPattern.matcher(result)
        val bgReplacements = mutableMapOf<String, String>()
        while (bgMatcher.find()) {
            val fullMatch = bgMatcher.group(0) ?: continue
            val varName = bgMatcher.group(1) ?: continue
            val value = variables[varName] ?: bgMatcher.group(2) ?: continue
            bgReplacements[fullMatch] = "background=\"$value\""
        }
        bgReplacements.forEach { (original, replacement) ->
            result = result.replace(original, replacement)
        }
        return result
    }

    private class ConstantValueReplacer(private val varValue: String) : (MatchResult) -> CharSequence {
        override fun invoke(match: MatchResult): CharSequence = varValue
    }

    /**
     * Group 1 always takes part in the var(--name, fallback) pattern, so this returns the fallback
     * text. For example, var(--main, blue) becomes blue even when main is declared.
     */
    private class AttrFallbackReplacer(private val varValue: String) : (MatchResult) -> CharSequence {
        override fun invoke(match: MatchResult): CharSequence = match.groupValues.getOrNull(1) ?: varValue
    }

    /**
     * Behaves the same as AttrFallbackReplacer and is used for style block bodies.
     */
    private class StyleFallbackReplacer(private val varValue: String) : (MatchResult) -> CharSequence {
        override fun invoke(match: MatchResult): CharSequence = match.groupValues.getOrNull(1) ?: varValue
    }
}
