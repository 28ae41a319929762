package com.lanmevel.sunmobile.myself;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.Portal;

import static com.lanmevel.sunmobile.myself.Wode.get;
import static org.junit.Assert.assertEquals;

/** The rules the 我的 screens rest on, as the portal stand-in answers them. */
@RunWith(RobolectricTestRunner.class)
public class PortalRulesTest {
	Portal portal;

	@Before
	public void up() throws Exception {
		portal = Host.startPortal();
		Host.login();
	}

	@After
	public void down() {
		portal.stop();
	}

	static String names(JsonObject answer, String list) {
		StringBuilder sb = new StringBuilder();
		for (com.google.gson.JsonElement e : answer.getAsJsonArray(list)) sb.append(e.getAsJsonObject().get("name").getAsString()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void relationsSearchKindsAndFollowStates() throws Exception {
		String rel = "attention/attention!getRelationList.action";
		assertEquals("王五", names(get(rel, "searchType=FRIEND&userId=1&page=1&rp=10&searchContent="), "relationList"));
		assertEquals("王五 赵六", names(get(rel, "searchType=CARE&userId=1&page=1&rp=10&searchContent="), "relationList"));
		assertEquals("钱七", names(get(rel, "searchType=ATTENTION&userId=1&page=1&rp=10&searchContent=%E9%92%B1"), "relationList"));
		String search = "attention/attention!searchUser.action";
		JsonObject experts = get(search, "searchType=EXPERT&searchId=501&searchContent=&page=1&rp=10");
		assertEquals("钱七", names(experts, "relationList"));
		assertEquals(2, experts.getAsJsonArray("expertList").size());
		assertEquals("赵六 孙八", names(get(search, "searchType=TALENT&searchId=&searchContent=&page=1&rp=10"), "relationList"));
		// following a follower makes a friend (2); following again takes it back (0)
		assertEquals(2, get("attention/attention!attentionUser.action", "targetid=502").get("isAttention").getAsInt());
		assertEquals(0, get("attention/attention!attentionUser.action", "targetid=502").get("isAttention").getAsInt());
		assertEquals(-1, get("attention/attention!attentionUser.action", "targetid=1").get("code").getAsInt());
	}

	@Test
	public void collectionsFilterByTagAndTextAndOnlyTheOwnerChangesThem() throws Exception {
		String list = "collect/collect!getCollectList.action";
		JsonObject tagged = get(list, "userId=1&type=C&tagId=500&page=1&rp=10&searchContent=");
		assertEquals(1, tagged.getAsJsonArray("collectList").size());
		JsonArray tags = tagged.getAsJsonArray("tagList");
		assertEquals(true, tags.get(0).getAsJsonObject().get("isNotChecked").getAsBoolean());
		assertEquals(false, tags.get(1).getAsJsonObject().get("isNotChecked").getAsBoolean());
		assertEquals(1, get(list, "userId=1&type=C&tagId=&page=1&rp=10&searchContent=%E6%B2%9F%E9%80%9A").getAsJsonArray("collectList").size());
		assertEquals(0, get(list, "userId=1&type=C&tagId=&page=2&rp=10&searchContent=").getAsJsonArray("collectList").size());
		JsonObject q = get(list, "userId=1&type=Q&tagId=&page=1&rp=10&searchContent=").getAsJsonArray("collectList").get(0).getAsJsonObject();
		assertEquals("李四", q.getAsJsonObject("question").getAsJsonObject("user").get("name").getAsString());

		JsonObject other = new JsonObject();
		other.addProperty("id", 599);
		other.addProperty("userId", 500);
		other.addProperty("targetType", "C");
		other.addProperty("targetId", "100");
		portal.table("collects").add(other);
		assertEquals(-1, get("collect/collect!updateCollectTag.action", "id=599&tagidLst=500").get("code").getAsInt());
		assertEquals(-1, get("collect/collect!deleteTag.action", "id=9999").get("code").getAsInt());
	}

	@Test
	public void notesAreEditedOnlyByTheirAuthorAndGrowthHasItsShapes() throws Exception {
		assertEquals(-1, get("note/note!save.action", "id=501&title=x&content=y").get("code").getAsInt());
		assertEquals(-1, get("note/note!save.action", "targetType=ESSAY&targetid=0&title=&content=y").get("code").getAsInt());
		assertEquals(-1, get("note/note!delete.action", "id=501").get("code").getAsInt());
		assertEquals("企业文化笔记", portal.find("notes", "id", "501").get("title").getAsString());

		JsonObject columns = get("growth/growth!list.action", "type=2&start=2026-10&end=2026-12");
		assertEquals(3, columns.getAsJsonArray("months").size());
		assertEquals(12, columns.getAsJsonArray("data").size());
		JsonObject year = get("growth/growth!list.action", "type=3&start=2026");
		assertEquals(12, year.getAsJsonArray("data1").size());
		assertEquals(3, year.getAsJsonArray("data1").get(11).getAsJsonObject().get("data").getAsInt());
		JsonObject pie = get("growth/growth!list.action", "type=1&start=2026-10&end=2026-12");
		assertEquals(5, pie.get("total").getAsInt());
		assertEquals(80.0, pie.getAsJsonArray("data").get(0).getAsJsonObject().get("percent").getAsDouble(), 1e-9);
	}
}
