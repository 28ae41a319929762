/* Part of the course portal stand-in (see Portal.java): the endpoints of the practice tab (测评): exams, surveys, training cases. */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.TreeSet;

class Practice {
	/** What the app splits a fill-in answer on: the blanks of one answer are joined with it. */
	static final String SEP = "|-|-|5|-|-|1|-|-|0|_|_|";

	static void register(Portal p) {
		// ---- exams (saveType ACTIVITY) ----
		p.route("examintmgt/exam!getExamList", r -> {
			JsonArray rows = new JsonArray();
			for (JsonObject ex : listed(p, "exams", r)) {
				JsonObject att = attempt(p, r.user, ex);
				JsonObject o = new JsonObject();
				o.add("id", ex.get("id"));
				o.add("activityId", ex.get("activityId"));
				o.add("name", ex.get("name"));
				o.addProperty("actAttId", att == null ? 0 : att.get("id").getAsInt());
				o.addProperty("status", status(ex, att));
				o.addProperty("statusCode", status(ex, att));
				rows.add(o);
			}
			JsonObject o = Portal.ok();
			o.add("exam", Portal.page(rows, r));
			return o;
		});
		p.route("examintmgt/exam!getExamDetails", r -> {
			JsonObject ex = p.find("exams", "activityId", r.p("activityId"));
			if (ex == null) return Portal.fail(-1, "考试不存在");
			JsonObject att = attempt(p, r.user, ex);
			JsonObject e = new JsonObject();
			e.add("id", ex.get("id"));
			e.add("activityid", ex.get("activityId"));
			e.add("activityname", ex.get("name"));
			e.addProperty("actattid", String.valueOf(att == null ? 0 : att.get("id").getAsInt()));
			for (String k : new String[] {"maxattempts", "moduleenddate", "modulestartdate", "objective", "knowledgenamelst", "passingscore", "description"})
				e.add(k, ex.get(k));
			int full = fullScore(ex);
			e.addProperty("score", full);
			e.addProperty("scorepercent", ex.get("passingscore").getAsInt() * 100 / full);
			e.addProperty("status", status(ex, att));
			e.addProperty("repeatInd", repeatInd(ex, att));
			e.addProperty("finalscore", att == null ? 0 : att.get("score").getAsInt());
			JsonObject o = Portal.ok();
			o.add("exam", e);
			return o;
		});
		// the paper with the user's answers; a paper that can be answered opens a monitor (the exam session)
		p.route("examintmgt/exam!getQuestionList", r -> {
			JsonObject ex = p.find("exams", "id", r.p("examId"));
			if (ex == null) return Portal.fail(-1, "考试不存在");
			JsonObject att = attempt(p, r.user, ex);
			String status = status(ex, att);
			JsonObject o = paper(ex, att == null ? null : att.getAsJsonObject("answers"), !"NOTSTART".equals(status));
			o.addProperty("saveType", "ACTIVITY");
			o.addProperty("status", status);
			o.addProperty("myScore", String.valueOf(att == null ? 0 : att.get("score").getAsInt()));
			o.addProperty("examId", ex.get("id").getAsString());
			o.addProperty("repeatInd", repeatInd(ex, att));
			o.add("generatemode", ex.get("generatemode"));
			o.addProperty("actAttId", String.valueOf(att == null ? 0 : att.get("id").getAsInt()));
			o.addProperty("startTime", now());
			if ("NOTSTART".equals(status) || repeatInd(ex, att) == 1) {
				JsonObject m = new JsonObject();
				m.addProperty("id", p.nextId("examMonitors"));
				m.add("userId", r.user.get("id"));
				m.add("examId", ex.get("id"));
				p.table("examMonitors").add(m);
				o.addProperty("monitorid", m.get("id").getAsString());
			}
			return o;
		});
		// leaving a paper unsubmitted closes its monitor
		p.route("examintmgt/exam!canelExam", r -> {
			JsonObject m = p.find("examMonitors", "id", r.p("id"));
			if (m == null || !m.get("userId").equals(r.user.get("id"))) return Portal.fail(-1, "没有此考试记录");
			p.table("examMonitors").remove(m);
			return Portal.ok();
		});
		// scores the answers sent; the other questions keep their saved answers
		p.route("examintmgt/exam!saveQuestion", r -> {
			JsonObject ex = p.find("exams", "id", r.p("testid"));
			if (ex == null) return Portal.fail(-1, "考试不存在");
			JsonObject att = attempt(p, r.user, ex);
			String status = status(ex, att);
			if (!"NOTSTART".equals(status) && repeatInd(ex, att) != 1) return Portal.fail(-1, "本考试不能再提交");
			if (att == null) {
				att = new JsonObject();
				att.addProperty("id", p.nextId("examAttempts"));
				att.add("userId", r.user.get("id"));
				att.add("examId", ex.get("id"));
				att.addProperty("attempts", 0);
				att.add("answers", new JsonObject());
				p.table("examAttempts").add(att);
			}
			saveAnswers(ex, att.getAsJsonObject("answers"), r);
			int score = 0;
			boolean subjective = false;
			for (JsonObject q : questions(ex)) {
				score += score(q, att.getAsJsonObject("answers").get(q.get("id").getAsString()));
				subjective |= "Q".equals(q.get("qtypecode").getAsString());
			}
			att.addProperty("score", score);
			att.addProperty("attempts", att.get("attempts").getAsInt() + 1);
			att.addProperty("status", subjective ? "ASSESSING" : score >= ex.get("passingscore").getAsInt() ? "P" : "F");
			JsonObject m = p.find("examMonitors", "id", r.p("monitorid"));
			if (m != null) p.table("examMonitors").remove(m);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "提交成功");
			o.add("status", att.get("status"));
			o.addProperty("myScore", String.valueOf(score));
			o.addProperty("repeatInd", repeatInd(ex, att));
			return o;
		});

		// ---- surveys (saveType QUESTIONNAIRE) ----
		p.route("examintmgt/exam!getQuestionnaireList", r -> {
			JsonArray rows = new JsonArray();
			for (JsonObject sv : listed(p, "questionnaires", r)) {
				JsonObject done = surveyAnswer(p, r.user, sv);
				JsonObject o = new JsonObject();
				o.add("id", sv.get("id"));
				o.add("testId", sv.get("testId"));
				o.add("name", sv.get("name"));
				o.addProperty("actAttId", done == null ? 0 : done.get("id").getAsInt());
				o.addProperty("status", done == null ? "NOTSTART" : "COMPLETE");
				rows.add(o);
			}
			JsonObject o = Portal.ok();
			o.add("examList", Portal.page(rows, r));
			return o;
		});
		p.route("examintmgt/exam!getQuestionnaireDetails", r -> {
			JsonObject sv = p.find("questionnaires", "id", r.p("questionnaireId"));
			if (sv == null) return Portal.fail(-1, "问卷不存在");
			JsonObject done = surveyAnswer(p, r.user, sv);
			JsonObject e = new JsonObject();
			e.addProperty("actAttId", done == null ? 0 : done.get("id").getAsInt());
			e.addProperty("allowEnter", overdue(sv.get("enddate").getAsString()) ? 0 : 1);
			for (String k : new String[] {"enddate", "testId", "description", "name"}) e.add(k, sv.get(k));
			JsonObject o = Portal.ok();
			o.add("exam", e);
			return o;
		});
		p.route("examintmgt/exam!start", r -> {
			JsonObject sv = p.find("questionnaires", "id", r.p("questionnaireId"));
			if (sv == null) return Portal.fail(-1, "问卷不存在");
			JsonObject done = surveyAnswer(p, r.user, sv);
			JsonObject o = paper(sv, done == null ? null : done.getAsJsonObject("answers"), false);
			o.addProperty("saveType", "QUESTIONNAIRE");
			o.add("questionnaireId", sv.get("id"));
			o.add("testId", sv.get("testId"));
			o.addProperty("actAttId", String.valueOf(done == null ? 0 : done.get("id").getAsInt()));
			o.addProperty("startTime", now());
			return o;
		});
		p.route("examintmgt/exam!save", r -> {
			JsonObject sv = p.find("questionnaires", "id", r.p("questionnaireId"));
			if (sv == null) return Portal.fail(-1, "问卷不存在");
			if (surveyAnswer(p, r.user, sv) != null) return Portal.fail(-1, "问卷已提交");
			JsonObject done = new JsonObject();
			done.addProperty("id", p.nextId("surveyAnswers"));
			done.add("userId", r.user.get("id"));
			done.add("questionnaireId", sv.get("id"));
			done.add("answers", new JsonObject());
			saveAnswers(sv, done.getAsJsonObject("answers"), r);
			p.table("surveyAnswers").add(done);
			JsonObject o = Portal.ok();
			o.addProperty("codeDesc", "提交成功");
			o.add("actAttId", done.get("id"));
			return o;
		});

		// ---- training cases: one question each ----
		p.route("caseintmgt/case!getCaseList", r -> {
			JsonArray rows = new JsonArray();
			for (JsonObject c : listed(p, "cases", r)) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"id", "img", "name", "endDate", "modifieddate", "catalogName"}) o.add(k, c.get(k));
				o.addProperty("status", caseStatus(c, caseAnswer(p, r.user, c)));
				rows.add(o);
			}
			JsonObject o = Portal.ok();
			o.add("case", Portal.page(rows, r));
			return o;
		});
		p.route("caseintmgt/case!getQuestionList", r -> {
			JsonObject c = p.find("cases", "id", r.p("caseId"));
			return c == null ? Portal.fail(-1, "案例不存在") : caseQuestion(p, c, r.user);
		});
		// S/M/N send answerIds ("7" or "7,9,"), J the chosen label, Q the text (answerContent)
		p.route("caseintmgt/case!saveAnswer", r -> {
			JsonObject c = p.find("cases", "id", r.p("caseId"));
			if (c == null || !c.getAsJsonObject("question").get("id").getAsString().equals(r.p("questionId")))
				return Portal.fail(-1, "案例不存在");
			if (overdue(c.get("endDate").getAsString())) return Portal.fail(-1, "案例已过期");
			JsonObject a = caseAnswer(p, r.user, c);
			if (a == null) {
				a = new JsonObject();
				a.addProperty("id", p.nextId("caseAnswers"));
				a.add("userId", r.user.get("id"));
				a.add("caseId", c.get("id"));
				p.table("caseAnswers").add(a);
			}
			a.addProperty("answerIds", r.p("answerIds"));
			a.addProperty("answerContent", r.p("answerContent"));
			return caseQuestion(p, c, r.user);
		});
		p.route("caseintmgt/case!getextendResource", r -> {
			JsonObject c = p.find("cases", "id", r.p("caseId"));
			if (c == null) return Portal.fail(-1, "案例不存在");
			JsonObject o = Portal.ok();
			o.add("resourceList", c.get("resources"));
			return o;
		});
	}

	/** The rows of a table in the project sent (all when none is sent) whose name holds searchContent. */
	static Iterable<JsonObject> listed(Portal p, String table, Portal.Req r) {
		java.util.List<JsonObject> out = new java.util.ArrayList<>();
		int project = r.i("projectId", -1);
		for (JsonElement e : p.table(table)) {
			JsonObject o = e.getAsJsonObject();
			if ((project < 0 || o.get("projectId").getAsInt() == project) && o.get("name").getAsString().contains(r.p("searchContent").trim()))
				out.add(o);
		}
		return out;
	}

	static boolean overdue(String end) {
		return !"--".equals(end) && LocalDate.parse(end).isBefore(LocalDate.now());
	}

	/** The start time of a paper, in milliseconds (the app puts it into its submit address as it is). */
	static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	static JsonObject attempt(Portal p, JsonObject user, JsonObject ex) {
		for (JsonElement e : p.table("examAttempts")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("userId").equals(user.get("id")) && a.get("examId").equals(ex.get("id"))) return a;
		}
		return null;
	}

	static String status(JsonObject ex, JsonObject att) {
		if (att != null) return att.get("status").getAsString();
		return overdue(ex.get("moduleenddate").getAsString()) ? "OVERDUE_F" : "NOTSTART";
	}

	/** 1 when a failed exam may be taken again. */
	static int repeatInd(JsonObject ex, JsonObject att) {
		return att != null && "F".equals(att.get("status").getAsString()) && att.get("attempts").getAsInt() < ex.get("maxattempts").getAsInt()
				&& !overdue(ex.get("moduleenddate").getAsString()) ? 1 : 0;
	}

	static java.util.List<JsonObject> questions(JsonObject paper) {
		java.util.List<JsonObject> out = new java.util.ArrayList<>();
		for (JsonElement c : paper.getAsJsonArray("categoryList"))
			for (JsonElement q : c.getAsJsonObject().getAsJsonArray("questions")) out.add(q.getAsJsonObject());
		return out;
	}

	static int fullScore(JsonObject ex) {
		int full = 0;
		for (JsonObject q : questions(ex)) full += q.get("score").getAsInt();
		return full;
	}

	/**
	 * The paper as the app reads it. answers: question id -> the user's answer (S/M/N the chosen option ids "1,3", J R/W,
	 * F the blanks, Q the text). marked: add each question's finalscore and correctindicator.
	 */
	static JsonObject paper(JsonObject src, JsonObject answers, boolean marked) {
		JsonObject o = Portal.ok();
		JsonArray cats = new JsonArray();
		for (JsonElement ce : src.getAsJsonArray("categoryList")) {
			JsonObject c = ce.getAsJsonObject(), oc = new JsonObject();
			oc.add("categoryId", c.get("categoryId"));
			oc.add("questionTypeCode", c.get("questionTypeCode"));
			JsonArray qs = new JsonArray(), ids = new JsonArray(), inputs = new JsonArray();
			for (JsonElement qe : c.getAsJsonArray("questions")) {
				JsonObject q = qe.getAsJsonObject(), oq = new JsonObject();
				String id = q.get("id").getAsString(), type = q.get("qtypecode").getAsString();
				JsonElement mine = answers == null ? null : answers.get(id);
				for (String k : new String[] {"id", "qtypecode", "expertsOpinion", "texts"}) oq.add(k, q.get(k));
				oq.addProperty("answer", "");
				if ("SMN".contains(type)) {
					JsonObject choice = new JsonObject();
					choice.add("choiceAnswer", q.get("correct"));
					JsonArray list = new JsonArray();
					for (JsonElement e : q.getAsJsonArray("options")) {
						JsonObject opt = e.getAsJsonObject().deepCopy();
						opt.addProperty("checked", mine != null && ids(mine.getAsString()).contains(opt.get("chopId").getAsString()));
						list.add(opt);
					}
					choice.add("choiceOptionList", list);
					oq.add("choiceOption", choice);
				} else if ("J".equals(type)) {
					oq.add("answer", q.get("correct"));
					if (mine != null && !mine.getAsString().isEmpty()) oq.add("answertext", mine);
				} else if ("F".equals(type)) {
					JsonArray correct = new JsonArray(), blankIds = new JsonArray(), names = new JsonArray();
					for (JsonElement b : q.getAsJsonArray("blanks")) {
						correct.add(b.getAsJsonObject().get("answer"));
						blankIds.add(b.getAsJsonObject().get("id"));
						names.add(id + "_" + b.getAsJsonObject().get("id").getAsString());
					}
					oq.add("fillBlankOptionList", correct);
					oq.add("fillBlankIdList", blankIds);
					if (mine != null) {
						java.util.List<String> blanks = new java.util.ArrayList<>();
						for (JsonElement b : mine.getAsJsonArray()) blanks.add(b.getAsString());
						oq.addProperty("answer", String.join(SEP, blanks));
					}
					inputs.add(names);
				} else if ("Q".equals(type)) {
					if (mine != null) oq.add("answer", mine);
					oq.add("answertext", q.get("correct"));
				}
				if (marked) {
					int got = score(q, mine);
					oq.addProperty("finalscore", String.valueOf(got));
					oq.addProperty("correctindicator", got == q.get("score").getAsInt());
				}
				qs.add(oq);
				ids.add(id);
			}
			oc.add("questionList", qs);
			oc.add("questionInputList", ids);
			oc.add("questionInputLists", inputs);
			cats.add(oc);
		}
		o.add("categoryList", cats);
		return o;
	}

	static TreeSet<String> ids(String list) {
		TreeSet<String> out = new TreeSet<>();
		for (String s : list.split(",")) if (!s.trim().isEmpty() && !"0".equals(s.trim())) out.add(s.trim());
		return out;
	}

	/**
	 * Stores the answers the request names: the question ids in singleSelectInput, multiSelectInput, unmuSelectInput,
	 * jurgeInput and wordInput ("~"-joined) with sin_que_/multi_que_/unmu_que_/jurge_que_/word_que_<id>, the blanks in
	 * fillBlankInput ("<id>_<blankId>") with fill_que_<id>_<blankId>.
	 */
	static void saveAnswers(JsonObject paper, JsonObject answers, Portal.Req r) {
		String[][] inputs = {{"singleSelectInput", "sin_que_"}, {"multiSelectInput", "multi_que_"}, {"unmuSelectInput", "unmu_que_"},
				{"jurgeInput", "jurge_que_"}, {"wordInput", "word_que_"}};
		for (JsonObject q : questions(paper)) {
			String id = q.get("id").getAsString();
			for (String[] in : inputs)
				if (Arrays.asList(r.p(in[0]).split("~")).contains(id)) answers.addProperty(id, r.p(in[1] + id));
			if (!q.has("blanks")) continue;
			JsonArray blanks = q.getAsJsonArray("blanks"), mine = new JsonArray();
			boolean sent = false;
			for (int i = 0; i < blanks.size(); i++) {
				String name = id + "_" + blanks.get(i).getAsJsonObject().get("id").getAsString();
				boolean named = Arrays.asList(r.p("fillBlankInput").split("~")).contains(name);
				sent |= named;
				mine.add(named ? r.p("fill_que_" + name) : answers.has(id) ? answers.getAsJsonArray(id).get(i).getAsString() : "");
			}
			if (sent) answers.add(id, mine);
		}
	}

	/** The points an answer earns: choices and true/false all or nothing, fill-ins per right blank, short answers wait for marking (0). */
	static int score(JsonObject q, JsonElement mine) {
		int full = q.get("score").getAsInt();
		if (mine == null) return 0;
		switch (q.get("qtypecode").getAsString()) {
		case "S": case "M": case "N":
			TreeSet<String> right = new TreeSet<>();
			for (JsonElement e : q.getAsJsonArray("options"))
				if (ids(q.get("correct").getAsString()).contains(e.getAsJsonObject().get("chopLabel").getAsString())) right.add(e.getAsJsonObject().get("chopId").getAsString());
			return right.equals(ids(mine.getAsString())) ? full : 0;
		case "J":
			return q.get("correct").getAsString().equals(mine.getAsString()) ? full : 0;
		case "F":
			JsonArray blanks = q.getAsJsonArray("blanks");
			int ok = 0;
			for (int i = 0; i < blanks.size() && i < mine.getAsJsonArray().size(); i++)
				if (blanks.get(i).getAsJsonObject().get("answer").getAsString().equalsIgnoreCase(mine.getAsJsonArray().get(i).getAsString().trim())) ok++;
			return full * ok / blanks.size();
		default:
			return 0;
		}
	}

	static JsonObject surveyAnswer(Portal p, JsonObject user, JsonObject sv) {
		for (JsonElement e : p.table("surveyAnswers")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("userId").equals(user.get("id")) && a.get("questionnaireId").equals(sv.get("id"))) return a;
		}
		return null;
	}

	static JsonObject caseAnswer(Portal p, JsonObject user, JsonObject c) {
		for (JsonElement e : p.table("caseAnswers")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("userId").equals(user.get("id")) && a.get("caseId").equals(c.get("id"))) return a;
		}
		return null;
	}

	static String caseStatus(JsonObject c, JsonObject answer) {
		return answer != null ? "COMPLETE" : overdue(c.get("endDate").getAsString()) ? "OVERDUE" : "NOTSTART";
	}

	/** The chosen option ids (S/M/N) or labels (J) of an answer. */
	static TreeSet<String> chosen(JsonObject q, JsonObject a) {
		if (a == null) return new TreeSet<>();
		return "J".equals(q.get("questionType").getAsString()) ? new TreeSet<>(Arrays.asList(a.get("answerContent").getAsString())) : ids(a.get("answerIds").getAsString());
	}

	/** A case's question for the user: options with the share of all answers that chose each (ratio, %), the user's answer once given. */
	static JsonObject caseQuestion(Portal p, JsonObject c, JsonObject user) {
		JsonObject q = c.getAsJsonObject("question"), mine = caseAnswer(p, user, c);
		String type = q.get("questionType").getAsString();
		JsonObject o = Portal.ok();
		o.add("caseId", q.get("id"));
		for (String k : new String[] {"questionType", "texts", "choiceAnswer", "expertsOpinion"}) o.add(k, q.get(k));
		java.util.List<JsonObject> all = new java.util.ArrayList<>();
		for (JsonElement e : p.table("caseAnswers")) if (e.getAsJsonObject().get("caseId").equals(c.get("id"))) all.add(e.getAsJsonObject());
		JsonArray options = new JsonArray();
		StringBuilder labels = new StringBuilder();
		TreeSet<String> right = ids(q.get("choiceAnswer").getAsString()), picked = new TreeSet<>();
		for (JsonElement e : q.getAsJsonArray("options")) {
			JsonObject opt = e.getAsJsonObject().deepCopy();
			String key = "J".equals(type) ? opt.get("chopLabel").getAsString() : opt.get("chopId").getAsString();
			int n = 0;
			for (JsonObject a : all) if (chosen(q, a).contains(key)) n++;
			opt.addProperty("ratio", all.isEmpty() ? 0 : n * 100.0 / all.size());
			boolean checked = chosen(q, mine).contains(key);
			opt.addProperty("checked", checked);
			if (checked) {
				labels.append(labels.length() > 0 ? "," : "").append(opt.get("chopLabel").getAsString());
				picked.add(opt.get("chopLabel").getAsString());
			}
			options.add(opt);
		}
		o.add("choiceOption", options);
		o.addProperty("submitInd", mine == null ? 0 : 1);
		o.addProperty("status", caseStatus(c, mine));
		o.addProperty("answer", mine == null ? "" : "Q".equals(type) ? mine.get("answerContent").getAsString() : labels.toString());
		boolean correct = mine != null && ("Q".equals(type) ? keywords(q, mine.get("answerContent").getAsString()) : picked.equals(right));
		o.addProperty("correctindicator", correct);
		return o;
	}

	/** A short answer counts as right when it names every keyword of the case. */
	static boolean keywords(JsonObject q, String answer) {
		for (JsonElement k : q.getAsJsonArray("keywords")) if (!answer.contains(k.getAsString())) return false;
		return true;
	}
}
