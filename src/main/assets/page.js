// The functions PrivacyActivity calls once a page has loaded: each puts its value into the page's
// spans of that class.
function fill(cls, value) {
    var spans = document.getElementsByClassName(cls);
    for (var i = 0; i < spans.length; i++) spans[i].textContent = value;
}
function setCompany(name) { fill('company', name); }
function textModify(appName) { fill('app', appName); }
function setQQ(mail) { fill('mail', mail); }
