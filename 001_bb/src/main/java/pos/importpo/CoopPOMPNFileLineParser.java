/*
 * Parses one line of a fixed-layout or delimited purchase-order text file into a map of quantity,
 * MPN, cost, list price, description and UPC. A user rule string of "key=expression" pairs can
 * supply a column separator and a JavaScript expression for each field. In each expression, $line$
 * and $column[n]$ tokens are bound to the raw line or to its split columns, and the expression is
 * evaluated by a shared script engine. The defaultRules map, built in the constructor, supplies a
 * fallback expression for each field. parseLine returns an Exception for a rejected line and null
 * on success, filling the caller's map only on success.
 */
package pos.importpo;

import bb.gui.ClientUtil;
import bb.gui.base.GeneralUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class CoopPOMPNFileLineParser implements POMPNFileLineParser {
	String error   = "";
	private static String separator_rule_key = "$separator$";
	private static String qty_rule_key = "$qty$";
	
	private static String mpn_rule_key = "$mpn$";
	private static String cost_rule_key = "$cost$";
	private static String price_rule_key = "$price$";
	private static String description_rule_key = "$description$";
	
	private static String pn_rule_key = "$pn$";
	private static String upc_rule_key = "$upc$";

	/**
	 * Static, so it is created lazily by the first parseValue call and shared by every parser
	 * instance. Each call rebinds its var names before evaluating.
	 */
	private static ScriptEngine engine = null;
	/**
	 * Fallback expressions keyed like the user rules. The separator default splits on runs of two
	 * or more whitespace characters, and each field default slices $line$ at fixed character
	 * positions.
	 */
	private Map<String,String> defaultRules = new HashMap<String,String>();//默认规则
	public CoopPOMPNFileLineParser(){
		//解析分隔符规则
		defaultRules.put(separator_rule_key, "\\s{2,}");
		//qty=$line$.substring(74,84)
		defaultRules.put(qty_rule_key, "$line$.substring(74,84)");
		
		//cost=$line$.substring(52,60)/1000
        defaultRules.put(cost_rule_key, "$line$.substring(52,60)/1000");
        //price=$line$.substring(61,67)/100
        defaultRules.put(price_rule_key, "$line$.substring(61,67)/100");
        //des=$line$.substring(183)
        defaultRules.put(description_rule_key, "$line$.substring(183)");
        //UPC=$line$.substring(149,161)
        defaultRules.put(upc_rule_key, "$line$.substring(149,161)");
        //MPN=$line$.substring(15,21)
        defaultRules.put(mpn_rule_key, "$line$.substring(15,21)");
        //PN=$line$.substring(15,21)
        defaultRules.put(pn_rule_key, "$line$.substring(15,21)");
	}
	@Override
	public Object parseLine(int lineNumber, String line,
			Map data,String rules) {
		// Blank or whitespace-only lines are rejected before any rule is parsed. The caller logs
		// the message and skips the row.
		if(line.trim().isEmpty()){
			Exception ex = new Exception(GeneralUtil.getString("CoopPOMPNFileLineParser.Emptyrow"));
			return ex;
		}
		
		//分隔符规则
		String regex = parseRule(rules, separator_rule_key);

		// An absent or empty $separator$ rule falls back to the two-or-more-whitespace regex, so
		// columns are always produced for $column[n]$ tokens.
		if(regex == null || regex.isEmpty()){
			regex = defaultRules.get(separator_rule_key);
		}
		String[] columns = line.split(regex);
		
		// Cost, price and description are computed before the MPN check below, so those
		// expressions run even for a line that is then rejected.
		String mpn = getMPN(line, columns,parseRule(rules, mpn_rule_key));
		//开始解析mpn
		BigDecimal cost = getCost(line, columns,parseRule(rules, cost_rule_key));
		BigDecimal listPrice = getListPrice(line, columns,parseRule(rules, price_rule_key));
		String description = getDescription(line, columns,parseRule(rules, description_rule_key));
		
		if(mpn == null || mpn.trim().isEmpty()){
			Exception ex = new Exception(GeneralUtil.getString("CoopPOMPNFileLineParser.ParseMPNError"));
			return ex;
		}
		//解析qty
		BigDecimal qty = getQty(line, columns,parseRule(rules, qty_rule_key));
		
		/*解析PN和UPC*/
		String partNumber = getPartNumber(line, columns,parseRule(rules, pn_rule_key));
		String upc = getUPCNumber(line, columns,parseRule(rules, upc_rule_key));
		
		// These keys are the column keys registered by the import pane's table. data is only
		// touched after every check has passed.
		data.put("row", lineNumber);
		data.put("qty", qty); 
		data.put("mpn", mpn+"  ");
		data.put("mpn_cost", cost);
		data.put("mpn_price", listPrice);
		data.put("mpn_des", description);
		
		data.put("pn", partNumber);
		data.put("upc", upc);
		return null;
	}

	/**
	 * 解析出规则参数
	 * @param rules
	 * @param key
	 * @return
	 */
	private String parseRule(String rules,String key) {
		// Rules are ";"-separated, so an expression cannot itself contain ";". Splitting with
		// limit 2 keeps any "=" in the value, and keys match case-insensitively with the first
		// match winning. For example, "$qty$=$column[2]$; $mpn$=$column[0]$" with key "$MPN$"
		// returns "$column[0]$".
		String[] ruleArr = rules.split(";");
		for(String rule :ruleArr){
			String[] keyValue = rule.split("=",2);
			if(keyValue.length==2){
				String tempKey = keyValue[0].trim();
				String tempValue = keyValue[1].trim();
				if(key.equalsIgnoreCase(tempKey.trim())){
					return tempValue;
				}
			}
		}
		
		// null means the rule is absent, which every getter treats as "use the default".
		return null;
	}
	/**
	 * 解析出$line$,$column[0]$,$column[1]$等所有变量，将其替换成var0,var1,并放入脚本引擎，再用eval方法计算规则
	 * @param line
	 * @param columns
	 * @param rule
	 * @return
	 */
	private String parseValue(String line,String[] columns,String rule){
		try {
			// Returns null only for a missing rule. Every other failure path returns "", and
			// getDescription and getUPCNumber rely on that difference.
			if(rule==null || rule.isEmpty()){
				return null;
			}
			
			if(engine==null){
				ScriptEngineManager manager = new ScriptEngineManager();
				engine = manager.getEngineByName("javascript");
			}
			
			/* $line$、$column[1]$等依次替换成var0、var1 */
			String regex = "\\$[^\\$]*\\$";
			
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(rule);
			
			HashMap<String,Object> variables = new HashMap<String,Object>();
			
			int i=0;
			
			// Each distinct token is renamed everywhere it occurs in one step, and the matcher is
			// rebuilt on the rewritten rule. For "$column[1]$+$column[2]$", the first pass gives
			// "var0+$column[2]$" and the second gives "var0+var1". JavaScript + on two strings
			// then concatenates the two columns.
			while(m.find()){
				
				String find = m.group();
				String varKey = "var"+i;
				rule = rule.replace(find, varKey);
				m = p.matcher(rule);
				
				if(find.equalsIgnoreCase("$line$")){
					variables.put(varKey, line);
					engine.put(varKey, line);
				}else if(find.startsWith("$column[") && find.endsWith("]$")){
					String temp = "$column[";
					String text = find.substring(temp.length(), find.length()-2);
					// A non-integer index or one at or past the column count makes the whole rule
					// yield "", not an error.
					if(ClientUtil.isInteger(text, false)==false){
					
						return "";
					}
					int ii = Integer.valueOf(text);
					if(ii>= columns.length){
						return "";
					}
					variables.put(varKey, columns[ii]);
					engine.put(varKey, columns[ii]);
				}
				
				i++;
			}
			
			// For "$line$.substring(52,60)/1000", the division coerces the substring to a number.
			// Characters "00012345" give 12.345.
			Object result = engine.eval(rule);
			return result==null?"":result.toString();
		} catch (Exception e) {
			// Script or lookup errors are only printed. The caller then sees "" and tries its
			// default rule.
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 解析出数量
	 * @param line
	 * @param columns
	 * @param rule
	 * @return
	 */
	private BigDecimal getQty(String line,String[] columns,String rule){

		String qtyStr = parseValue(line, columns, rule);
		
		// The custom result is trimmed and must pass ClientUtil.isDoubleDigit. Otherwise the
		// default rule is tried, and null is returned if that also fails.
		if(qtyStr!=null && !qtyStr.isEmpty() && ClientUtil.isDoubleDigit(qtyStr.trim(), false)){
			return new BigDecimal(qtyStr.trim());
		}
		//否则使用默认规则
		qtyStr = parseValue(line, columns, defaultRules.get(qty_rule_key));
		if(qtyStr!=null && !qtyStr.isEmpty() && ClientUtil.isDoubleDigit(qtyStr.trim(), false)){
			return new BigDecimal(qtyStr.trim());
		}
		
		return null;
	}
	
	/**
	 * 解析出mpn
	 * @param line
	 * @param columns
	 * @param rule
	 * @return
	 */
	private String getMPN(String line,String[] columns,String rule){

		String mpn = parseValue(line, columns, rule);
		// The default is used when there is no rule or the rule produced an empty string.
		if(rule==null || rule.isEmpty() || mpn==null || mpn.isEmpty()){
			//使用默认规则
			mpn = parseValue(line, columns, defaultRules.get(mpn_rule_key));
		}
				
		return mpn;

	}
	

	/**
	 * 解析出cost
	 * @param line
	 * @param columns
	 * @param rule
	 * @return
	 */
	private BigDecimal getCost(String line,String[] columns,String rule){
		String costStr = parseValue(line, columns, rule);
		
		// Unlike getQty, the value is not trimmed before validation and conversion.
		if(costStr!=null && !costStr.isEmpty() && ClientUtil.isDoubleDigit(costStr, false)){
			return new BigDecimal(costStr);
		}
		
		//使用默认规则
		costStr = parseValue(line, columns, defaultRules.get(cost_rule_key));
		if(costStr!=null && !costStr.isEmpty() && ClientUtil.isDoubleDigit(costStr, false)){
			return new BigDecimal(costStr);
		}
		
		return null;
	}
	

	/**
	 * 解析出list price
	 * @param line
	 * @param columns
	 * @param rule
	 * @return
	 */
	private BigDecimal getListPrice(String line,String[] columns,String rule){
		String priceStr = parseValue(line, columns, rule);
		
		if(priceStr!=null && !priceStr.isEmpty() && ClientUtil.isDoubleDigit(priceStr, false)){
			return new BigDecimal(priceStr);
		}
		//默认规则
		priceStr = parseValue(line, columns, defaultRules.get(price_rule_key));
		if(priceStr!=null && !priceStr.isEmpty() && ClientUtil.isDoubleDigit(priceStr, false)){
			return new BigDecimal(priceStr);
		}
		
		return null;
	}

	/**
	 * 解析出description
	 * @param line
	 * @param columns
	 * @param rule
	 * @return
	 */
	private String getDescription(String line,String[] columns,String rule){
		String des = parseValue(line, columns, rule);
		
		// Any non-null result is kept, including "" from a failed expression. The default is used
		// only when no description rule was given.
		if(des!=null){
			return des;
		}
		
		//使用默认规则
		des = parseValue(line, columns, defaultRules.get(description_rule_key));
				
		return des;
	}
	

	/**
	 * 解析出PartNumber
	 * @param line
	 * @param columns
	 * @param rule
	 * @return
	 */
	private String getPartNumber(String line,String[] columns,String rule){
		return "";
	}
	
	private String getUPCNumber(String line,String[] columns,String rule){
		String upc = parseValue(line, columns, rule);
		
		// Same choice as getDescription: the default UPC rule applies only when no $upc$ rule
		// exists.
		if(upc!=null){
			return upc;
		}
		
		//使用默认规则
		upc = parseValue(line, columns, defaultRules.get(upc_rule_key));
				
		return upc;
	}


}
