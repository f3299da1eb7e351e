/* Stand-in for the Niagara host: the Hx and Px browser runtime the written pages call. */
var hx = {
  hyperlink: function (href) { window.location.href = href; },
  /* posts the widget's mouse event to the station; a page saved from the station has none to post to */
  fireMouseEvent: function (path, id, event) { if (window.console) console.log('hx event', path, id); }
};
var px = {
  activeFix: function (path) { var e = document.getElementById(path); if (e) e.classList.add('hxpx-active'); },
  move: function (id, toId) { var e = document.getElementById(id), t = document.getElementById(toId); if (e && t) t.appendChild(e); },
  toggleBlink: function (elems, on) { elems.forEach(function (e) { if (e) e.classList.toggle('hxpx-blink', !!on); }); }
};
